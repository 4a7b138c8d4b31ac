/*
 * Template base for fragments. onCreateView asks subclasses for a root view through initView and
 * falls back to the fragment_base layout, then onViewCreated calls onUICreate. onActivityCreated
 * caches the screen size and calls intentData, findViews, setViewListener and initUI in that
 * order, so findViews runs only after rootView exists. Child fragments are added, replaced,
 * removed, hidden and shown in R.id.container through the child FragmentManager with state loss
 * allowed. getTAIF casts the host activity to TitleActivity, so hosts that use it must be that
 * type.
 */
package com.dorvonix.educate.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorvonix.educate.v2.R;
import com.dorvonix.listener.ViewObservice;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment implements ViewObservice {
	private MyApplication myApplication;

	public View rootView;

	public Context ct;

	private LinearLayout container;

	private String title = "";

	public int SW = 0;
	public int SH = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ct is the host activity from onCreate onward and is null before it, so initView
		// implementations can rely on it.
		ct = getActivity();
		
	
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		myApplication = (MyApplication) getActivity().getApplication();
		SW = MyApplication.curApp().getSW();
		SH = MyApplication.curApp().getSH();
		// 初始化数据
		intentData(savedInstanceState);
		// Order matters here: findViews may read values set by intentData, setViewListener needs
		// the bound views, and initUI runs last.
		findViews();
		setViewListener();
		initUI();
	}

	@Override
	public void onStart() {
		super.onStart();

	}






	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onUICreate();
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = initView(inflater, container, savedInstanceState);
		// When initView returns null, the default layout is used. The assignment below targets the
		// method's container parameter, which shadows the field, so the field is not set.
		if (rootView == null) {
			// Inflating with a null parent means the root's layout_ attributes from XML are not
			// applied.
			rootView = inflater.inflate(R.layout.fragment_base, null);
			container = (LinearLayout) rootView;
		}

		return rootView;
	}
	/**
	 * 此方法被override是在所有事情结束之后的时候调用
	 */
	public void initUI() {

	}
	/**
	 * 完成UI中其他操作可以重写此方法
	 */
	public void onUICreate() {

	}

	public abstract View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	/**
	 * 获取Activity传递过来的值 onActivityCreated调用
	 */
	public abstract void intentData(Bundle savedInstanceState);

	/**
	 * 绑定控件；用findViewById形式 onActivityCreated调用
	 */
	public abstract void findViews();

	/**
	 * 设置控件监听事件，如果没有监听事件可以override不写 onActivityCreated调用
	 */
	public abstract void setViewListener();

	/**
	 * 时时更新UI
	 */
	public abstract void updateUI();

	/**
	 * 通过startactivityforreult或notification返回的值
	 */
	public void acResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * 标题栏菜单单击事件，如有返回事件可以作为返回使用
	 * 
	 * @param title
	 *            菜单类型
	 */
	public void clickTitleMenu(String title) {
	}

	/**
	 * 此方法只作为后台线程更新UI时用到
	 */
	public void updataUI(Object obj) {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public TitleActivity getTitleActivity() {
		return (TitleActivity) super.getActivity();
	}

	private TitleActivityIF taif;

	/**
	 * 优先获取TitleActivityIF
	 */
	public TitleActivityIF getTAIF() {
		// The cast result is cached, so the activity is looked up only once. getTitleActivity
		// throws ClassCastException when the host is not a TitleActivity. Before the fragment is
		// attached it returns null, which leaves the cache empty so the next call tries again.
		if (taif == null) {
			taif = getTitleActivity();
		}
		return taif;
	}
	
	@Override
	public void notifyPositionChange() {		//当前活动的视图已改变
		
	}

	/**
	 * Requires a view with id R.id.container in this fragment's view. Unlike replace, add leaves
	 * existing children in place.
	 */
	public void addSubFragment(BaseFragment sub) {
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.container, sub); 
		transaction.commitAllowingStateLoss();
	}

	public void replaceFragment(BaseFragment sub) {
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.container, sub);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 移除某个Fragment
	 */
	public void removeFragment(BaseFragment sub) {
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.remove(sub);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 隐藏某个Fragment
	 */
	public void hideFragment(BaseFragment sub) {
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.hide(sub);
		transaction.commitAllowingStateLoss();
	}

	public void showFragment(BaseFragment sub) {

		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.show(sub);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Replaces any arguments the target fragment already had with a new bundle holding one entry.
	 * setArguments throws IllegalStateException once the fragment is added and its state is saved.
	 */
	public void addFragmentData(BaseFragment fragment, String key,Serializable mode) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, mode);
		fragment.setArguments(bundle);
	}

}
