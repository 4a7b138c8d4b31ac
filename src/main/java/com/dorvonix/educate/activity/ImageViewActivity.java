/*
 * Shows one picture full screen, fit to the centre and loaded through NM from the XML_HOST extra
 * joined directly to the item's src, with the launcher icon as the placeholder.
 */
package com.dorvonix.educate.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ImageView;

import com.dorvonix.educate.base.TitleActivity;
import com.dorvonix.educate.mode.ToolsLvMode;
import com.dorvonix.educate.v2.R;
import com.dalridor.network.NM;

/**
 * 图库插图: 显示 XML_HOST + 条目的 src.
 */
public class ImageViewActivity extends TitleActivity {
	private ToolsLvMode mode;
	private String xmlhost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mode is filled only by intentData, which therefore has to run before onCreate reaches
		// this line.
		setTitle("" + mode.getName());
		setLeftMenu("返回", 0, null);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addContentView(image);
		// No separator is added: host "h/" and src "a.png" give "h/a.png", so one of the two must
		// carry the slash.
		NM.getInstance().getNwif().getImage(image, xmlhost + mode.getSrc(), R.drawable.ic_launcher);
	}

	@Override
	public void intentData(Bundle bundle) {
		mode = (ToolsLvMode) getIntent().getSerializableExtra("ToolsLvMode");
		xmlhost = getIntent().getStringExtra("XML_HOST");
	}

	@Override
	public void finish() {
		super.finish();
		finishActivityUD();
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
