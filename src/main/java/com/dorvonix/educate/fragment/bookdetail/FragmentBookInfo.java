/*
 * Shows the book's introduction text, taken from the BookMode passed under "bookMode". initUI
 * dereferences both bookinfo and bookmode, so findViews and intentData must have set them first.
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
 * 内容简介
 * 
 */
public class FragmentBookInfo extends BaseFragment {
	private TextView bookinfo;
	private BookMode bookmode;
	private UserMode usermode;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_detail_bookinfo, null);
		return rootView;
	}

	@Override
	public void initUI() {
		super.initUI();

		// Concatenating with an empty string turns a null introduction into the text "null" rather
		// than failing.
		bookinfo.setText(bookmode.getBook_info() + "");

	}

	@Override
	public void findViews() {
		bookinfo = (TextView) rootView.findViewById(R.id.bookinfo);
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
