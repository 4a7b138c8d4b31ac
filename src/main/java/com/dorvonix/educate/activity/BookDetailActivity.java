/*
 * Opens the detail of one book, read from the "bookMode" extra. It picks the paid or the unpaid
 * detail fragment by whether the user's bookshelf holds that book's id as a string key, and hands
 * the book to the chosen fragment under "bookMode".
 */
package com.dorvonix.educate.activity;

import android.os.Bundle;

import com.dorvonix.educate.base.BaseFragment;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.base.TitleActivity;
import com.dorvonix.educate.fragment.bookdetail.FragmentBookDetail;
import com.dorvonix.educate.fragment.bookdetail.FragmentBookDetailPay;
import com.dorvonix.educate.mode.BookMode;

/**
 * 题库详情: 已购买(用户书架里有)显示付费详情, 否则显示未购买详情.
 */
public class BookDetailActivity extends TitleActivity {
	private BookMode bookmode;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// title is set only in intentData, so intentData must have run by now; a missing extra
		// shows "null".
		setTitle("" + title);
		setLeftMenu("返回", 0, null);
	}

	@Override
	public void addFragment() {
		BaseFragment detail;
		if (MyApplication.curApp().getUserMode().bookshelf.get("" + bookmode.getBookid()) != null) {
			detail = new FragmentBookDetailPay();
		} else {
			detail = new FragmentBookDetail();
		}
		// The book is attached to the fragment before the fragment is added.
		super.addFragmentData(detail, "bookMode", bookmode);
		super.addFragment(detail, "bookdetail");
	}

	@Override
	public void intentData(Bundle bundle) {
		bookmode = (BookMode) getIntent().getSerializableExtra("bookMode");
		title = getIntent().getStringExtra("title");
	}

	@Override
	public void finish() {
		super.finish();
		finishActivityLRBounce();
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
