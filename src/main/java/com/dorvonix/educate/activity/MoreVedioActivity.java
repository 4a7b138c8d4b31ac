/*
 * Lists the videos of one category, read from the "vedioshelf" extra, in a three-column grid. A
 * tap opens VedioDetailActivity for that video under "vedioMode" with a left-right bounce, and
 * finish plays the matching exit animation.
 */
package com.dorvonix.educate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorvonix.educate.adapter.VideoSubAdapter;
import com.dorvonix.educate.base.TitleActivity;
import com.dorvonix.educate.mode.VedioMode;
import com.dorvonix.educate.mode.VedioSelfMode;

/**
 * 某一视频分类的全部视频.
 */
public class MoreVedioActivity extends TitleActivity implements AdapterView.OnItemClickListener {
	private VedioSelfMode vedioshelfmode;
	private VideoSubAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on intentData having filled vedioshelfmode before onCreate reaches this line.
		setTitle("" + vedioshelfmode.getType_name());
		setLeftMenu("返回", 0, null);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		// The adapter uses the category's own list, so the grid shows exactly what the extra
		// carried.
		adapter = new VideoSubAdapter(this, vedioshelfmode.getVediomodelist());
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		grid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addContentView(grid);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VedioMode mode = adapter.getItem(position);
		Intent intent = new Intent(this, VedioDetailActivity.class);
		intent.putExtra("vedioMode", mode);
		startActivity(intent);
		activitySwitchLRBounce();
	}

	@Override
	public void intentData(Bundle bundle) {
		vedioshelfmode = (VedioSelfMode) getIntent().getSerializableExtra("vedioshelf");
	}

	@Override
	public void finish() {
		super.finish();
		finishActivityLRBounce();
	}

	@Override
	public void addFragment() {
	}

	@Override
	public void findViews() {
	}

	@Override
	public void setViewListener() {
	}

	@Override
	public void updateUI() {
	}
}
