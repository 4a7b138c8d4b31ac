/*
 * List fragment whose layout fragment_baselist holds both an XListView and a LinearLayoutListView.
 * findViews binds them, and useXListView or useLinearListView make exactly one of them visible.
 * Both toggles need findViews to have run, which BaseFragment does in onActivityCreated.
 */
package com.dorvonix.educate.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvonix.educate.v2.R;
import com.dorvonix.widget.LinearLayoutListView;
import com.dorvonix.widget.XListView;

/**
 * 基本的ListFragment封装
 * 
 */
public class BaseListFragment extends BaseFragment {

	/**
	 * The layout holds both list views. useXListView and useLinearListView each show one and hide
	 * the other.
	 */
	public XListView mListview = null;
	public LinearLayoutListView linear_listview;

	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_baselist, null);
		return rootView;
	}

	@Override
	public void intentData(Bundle savedInstanceState) {

	}

	public void findViews() {

		// findViewById is generic here, so no cast is needed. A missing id leaves the field null,
		// and the toggles then throw NullPointerException.
		mListview = rootView.findViewById(R.id.listview);
		linear_listview = rootView
				.findViewById(R.id.linear_listview);
	}

	@Override
	public void setViewListener() {

	}

	@Override
	public void updateUI() {

	}

	public void useXListView() {
	
		linear_listview.setVisibility(View.GONE);
		mListview.setVisibility(View.VISIBLE);
	}

	public void useLinearListView() {
		linear_listview.setVisibility(View.VISIBLE);
		mListview.setVisibility(View.GONE);

	}

}
