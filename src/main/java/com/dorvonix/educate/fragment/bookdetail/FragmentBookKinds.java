/*
 * Shows four facts about a book from the BookMode passed under "bookMode": category name, size in
 * MB, question count and purchase count. initUI reads bookmode and all four text views, so
 * intentData and findViews must have set them first.
 */
package com.dorvonix.educate.fragment.bookdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvonix.educate.base.BaseFragment;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.v2.R;

/**
 * 分类简述
 * 
 */
public class FragmentBookKinds extends BaseFragment {

	private TextView text_kinds, text_size, text_qcount, text_paycount;
	private BookMode bookmode;
	private UserMode usermode;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_detail_kinds, null);
		return rootView;
	}

	@Override
	public void initUI() {
		super.initUI();

		text_kinds.setText("分类：" + bookmode.getBook_apptypename() + "");

		// The byte size is divided by 1024 twice, so 3145728 bytes shows as "3.00MB".
		float size = bookmode.getBook_size() / 1024f / 1024f;
		String s_size = String.format("%.2f", size);
		text_size.setText("大小:" + s_size + "MB");

		text_qcount.setText("题目数量:" + bookmode.getBook_qcount());

		// The purchase count shown is the value of getBook_downcount.
		text_paycount.setText("购买次数:" + bookmode.getBook_downcount());

	}

	@Override
	public void findViews() {
		text_kinds = (TextView) rootView.findViewById(R.id.text_kinds);
		text_size = (TextView) rootView.findViewById(R.id.text_size);
		text_qcount = (TextView) rootView.findViewById(R.id.text_qcount);
		text_paycount = (TextView) rootView.findViewById(R.id.text_paycount);
	}

	@Override
	public void setViewListener() {

	}

	@Override
	public void intentData(Bundle bundle) {
		if (getArguments() != null) {

			bookmode = (BookMode) getArguments().get("bookMode");
			usermode = MyApplication.curApp().getUserMode();

		}
	}

	@Override
	public void updateUI() {

	}

}
