/*
 * Hosts a row of titled tabs above a TabViewPager. Pages are collected with addTab before the view
 * exists; dataInit then builds one RadioButton per page, with id equal to the list index and
 * 1-pixel dividers between buttons, and binds the pages through a TabAdapter. Checking a button
 * moves the pager and scrolls the strip, while a swipe-driven page change checks the matching
 * button, and isTouch stops each path from re-triggering the other. Each page change also notifies
 * the outgoing and incoming pages through PageOutIF and NetgetIF and sets the sliding menu's mode,
 * and drags that stop at an end page reach OnLeftListener or OnRightListener.
 */
package com.dorvonix.widget;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.dorvonix.educate.adapter.TabAdapter;
import com.dorvonix.educate.base.BaseFragment;
import com.dorvonix.educate.util.DensityUtil;
import com.dorvonix.educate.util.P;
import com.dorvonix.educate.v2.R;
import com.dorvonix.listener.NetgetIF;
import com.dorvonix.listener.PageOutIF;
import com.slidingmenu.lib.SlidingMenu;
import com.ui.toast.XToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class TabFragment extends BaseFragment {
	private String TAG = TabFragment.class.getSimpleName();
	private View mView;
	private List<BaseFragment> mList;
	private TabAdapter mTabAdapter;
	private TabViewPager mViewPager;

	private HorizontalScrollView mHorizontalScrollView;

	private RadioGroup mRadioGroup;
	/**
	 * Set true when a drag starts and false when the pager begins settling, so a value still true
	 * at idle means the drag ended without the pager settling to a page, as when pulling past the
	 * first or last page.
	 */
	private boolean isLast = true;

	/**
	 * Set by any touch on the pager and cleared when a radio button is checked, so onPageSelected
	 * re-checks a button only for swipe-driven changes.
	 */
	private boolean isTouch;

	// 几等分，默认0 代表内容宽度自适应
	private int fullWidthNum;

	private OnLeftListener onLeftListener;
	private OnRightListener onRightListener;
	
	private OnTabSelectListener onTabSelectListener;

	/**
	 * Page index that dataInit checks and shows; its button is checked only when the index is
	 * below the page count.
	 */
	private int defaultSelect = 0;

	private Toast toastLeft;
	private Toast toastRight;
	public View TestGetView() {
		return mView;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_tab, container, false);
		viewInit();
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (mList == null || mList.size() == 0) {
			return;
		}

		dataInit();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			toastLeft = XToast.getInstance().makeFailToast("最左边");

			toastRight = XToast.getInstance().makeFailToast("最右边");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pages must be added before onViewCreated, because dataInit reads the list only once; the
	 * list is created on first use and duplicates are kept.
	 */
	public void addTab(BaseFragment baseFragment) {
		if (mList == null) {
			mList = new ArrayList<BaseFragment>();
		}
		mList.add(baseFragment);
	}

	/**
	 * Reached only from getTab's branch where fullWidthNum is nonzero; e.g. a 1080-pixel screen
	 * with fullWidthNum 4 gives 270-pixel tabs, and integer division drops any remainder.
	 */
	private int getTabWidth() {
		return DensityUtil.getScreenWidth(getActivity()) / fullWidthNum;
	}

	/**
	 * Builds the 1-pixel-wide divider placed between neighbouring tabs; dividers fill every other
	 * child slot of the RadioGroup.
	 */
	private View getLine() {
		ImageView mImageView = new ImageView(getActivity());
		mImageView.setImageResource(R.drawable.home_tab_line);
		mImageView.setBackgroundResource(R.color.lightgrey);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				1, LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mImageView.setLayoutParams(layoutParams);
		mImageView.setScaleType(ScaleType.CENTER_CROP);
		return mImageView;
	}

	/**
	 * The button id is the page index, so findViewById(index) and onCheckedChanged's checkedId map
	 * straight back to mList; with fullWidthNum 0 the tab wraps its text plus 20dp padding per
	 * side, otherwise it takes a fixed share of the screen width.
	 */
	private View getTab(String tag, int index) {
		RadioButton radioButton = new RadioButton(getActivity());
		radioButton.setButtonDrawable(android.R.color.transparent);
		XmlResourceParser xrp = getResources().getXml(
				R.drawable.tab_text_selector);
		// If the selector XML fails to parse, the exception is only printed and this stays null
		// when passed to setTextColor.
		ColorStateList csl = null;
		try {
			csl = ColorStateList.createFromXml(getResources(), xrp);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Closed whether or not parsing succeeded.
		xrp.close();
		radioButton.setTextColor(csl);
		radioButton.setBackgroundResource(R.drawable.tab_selector);
		radioButton.setText(tag);
		radioButton.setGravity(Gravity.CENTER);
		radioButton.setId(index);
		int padding = DensityUtil.dip2px(getActivity(), 20);
		if (fullWidthNum == 0) {
			radioButton.setLayoutParams(new RadioGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			radioButton.setPadding(padding, 0, padding, 0);
		} else {
			radioButton.setLayoutParams(new RadioGroup.LayoutParams(
					getTabWidth(), LayoutParams.MATCH_PARENT));
		}
		return radioButton;
	}

	/**
	 * Needs viewInit to have run and mList to be non-empty, which onViewCreated checks; for three
	 * pages the RadioGroup becomes tab0, line, tab1, line, tab2, so tab i is child 2i.
	 */
	public void dataInit() {
		P.debug(TAG, "dataInit");
		for (int i = 0; i < mList.size(); i++) {
			mRadioGroup.addView(getTab(mList.get(i).getTitle(), i));
			if (i != (mList.size() - 1)) {
				mRadioGroup.addView(getLine());
			}
		}
		// Checking the default button fires onCheckedChanged before the adapter exists, so the
		// current item is set again after setAdapter.
		if (mList.size() > getDefaultSelect()) {
			((RadioButton) mRadioGroup.findViewById(getDefaultSelect()))
					.setChecked(true);
		}
		mTabAdapter = new TabAdapter(getChildFragmentManager(), mList);
		mViewPager.setAdapter(mTabAdapter);
		// The offscreen limit equals the page count, so no page is destroyed when it moves
		// offscreen.
		mViewPager.setOffscreenPageLimit(mList.size());
		mViewPager.setCurrentItem(getDefaultSelect());
	}

	/**
	 * Previous page and index, updated at the end of each onPageSelected so the next change can
	 * call pageOut on the page being left.
	 */
	BaseFragment lastpage = null;
	int lastIdx = -1;
	private void viewInit() {
		mHorizontalScrollView = (HorizontalScrollView) mView
				.findViewById(R.id.tab_scroll_view);
		mRadioGroup = (RadioGroup) mView.findViewById(R.id.tab_tabs);
		mViewPager = (TabViewPager) mView.findViewById(R.id.tab_viewpager);
		
		mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
			});
		// Returns false so the pager still handles the touch; it only marks the coming page change
		// as swipe-driven.
		mViewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isTouch = true;
				return false;
			}
		});
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (onTabSelectListener != null) {
					onTabSelectListener.onTabSelect(position);
				}
				try {
					// Skipped when the change came from a checked radio button, since that button
					// is already checked.
					if(isTouch){
						((RadioButton) mRadioGroup.findViewById(position)).setChecked(true);
					}

					 final int curIdx = mViewPager.getCurrentItem();
					 final BaseFragment page = mList.get(curIdx);
					 if(lastIdx >= 0)P.debugi(TAG, "lastIdx....."+lastIdx);
					 // pageOut on the outgoing page runs before netGet on the incoming one.
					 if(lastpage != null && lastpage instanceof PageOutIF){
						 //调用上一个完成前隐藏
						 ((PageOutIF) lastpage).pageOut();
					 }
					 if(page != null){
						 if(page instanceof NetgetIF){
							 //调用这个完成数据获取及更新
							 ((NetgetIF)page).netGet();
						 }
						 // notifyPositionChange runs one second after the switch, posted to the
						 // handler from getTAIF().
						 getTAIF().getHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									//构造完成刷新
									page.notifyPositionChange();
									
								}
							}, 1000);
					 }
					 lastpage = page;
					 lastIdx = position;
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// With a single page, position 0 is also the last position and the first
					// branch wins, giving LEFT mode.
					if(getTAIF().getmHelper() !=null && getTAIF().getmHelper().getSlidingMenu() != null){
						int lastPostion = mList.size() - 1 ;
						if(position == 0){
							getTAIF().getmHelper().getSlidingMenu().setMode(SlidingMenu.LEFT);   		//设置主界面的位置为左侧
							getTAIF().getmHelper().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);//全屏支持滑动切换
						}else if(position == lastPostion){
							getTAIF().getmHelper().getSlidingMenu().setMode(SlidingMenu.RIGHT);   		//设置主界面的位置为右侧
							getTAIF().getmHelper().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);//全屏支持滑动切换
						}else{
							getTAIF().getmHelper().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);//中间页不支持滑动切换
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				int currentItem = mViewPager.getCurrentItem();

				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:// 什么都没做。
					// Idle with isLast still true means the last drag never reached settling; on
					// the end page (checked against the pager's child count) or on page 0 this is
					// taken as a push past that edge and the matching listener is called.
					if (isLast) {
						if (currentItem == (mViewPager.getChildCount() - 1)) {
							if (onRightListener != null) {
								onRightListener.rightListener();
							} else {
								if (!toastRight.getView().isShown()) {
								}
							}
						} else if (currentItem == 0) {
							if (onLeftListener != null) {
								onLeftListener.leftListener();
							} else {
								if (!toastLeft.getView().isShown()) {
								}
							}
						}
					}
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:// 正在被拖动
					isLast = true;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// 拖动动画结束
					isLast = false;
					break;
				default:
					break;
				}
			}
		});

		// isTouch is cleared first so the onPageSelected this triggers does not check the button
		// again.
		mRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				isTouch = false;
				mViewPager.setCurrentItem(checkedId);
				// Targets the tab before the checked one: tab i is child 2i, so 2i-2 is the
				// previous tab, e.g. checking tab 3 scrolls child 4 (tab 2) to the left edge; tab
				// 0 gives -2, clamped to child 0.
				int toX = checkedId * 2 - 2;
				if (toX < 0) {
					toX = 0;
				}
				int[] subxy = new int[2];
				mRadioGroup.getChildAt(toX).getLocationOnScreen(subxy);

				int[] scrollxy = new int[2];
				mHorizontalScrollView.getLocationOnScreen(scrollxy);
				mHorizontalScrollView.smoothScrollTo(mRadioGroup
						.getChildAt(toX).getLeft(),
						mHorizontalScrollView.getTop());
			}
		});
	}

	public int getFullWidthNum() {
		return fullWidthNum;
	}

	public void setFullWidthNum(int fullWidthNum) {
		this.fullWidthNum = fullWidthNum;
	}

	/**
	 * Moves the pager and checks the matching button; an index at or past the page count is only
	 * logged.
	 */
	public void setCurrentPage(int index) {
		if (index < mList.size()) {
			mViewPager.setCurrentItem(index);
			((RadioButton) mRadioGroup.findViewById(index)).setChecked(true);
			P.debug(TAG, "setCurrentPage=" + index);
		} else {
			P.debug(TAG, "setCurrentPage=" + index + " pagesize="
					+ mList.size());
		}
	}

	public interface OnLeftListener {
		public void leftListener();
	}

	public interface OnRightListener {
		public void rightListener();
	}

	public int getDefaultSelect() {
		return defaultSelect;
	}

	public void setDefaultSelect(int defaultSelect) {
		this.defaultSelect = defaultSelect;
	}

	public OnLeftListener getOnLeftListener() {
		return onLeftListener;
	}

	public void setOnLeftListener(OnLeftListener onLeftListener) {
		this.onLeftListener = onLeftListener;
	}

	public OnRightListener getOnRightListener() {
		return onRightListener;
	}

	public void setOnRightListener(OnRightListener onRightListener) {
		this.onRightListener = onRightListener;
	}

	public interface OnTabSelectListener {
		public void onTabSelect(int index);
	}

	public OnTabSelectListener getOnTabSelectListener() {
		return onTabSelectListener;
	}

	public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
		this.onTabSelectListener = onTabSelectListener;
	}

	/**
	 * Returns null; the view is built in onCreateView.
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void findViews() {
	}

	@Override
	public void setViewListener() {	
	}

	@Override
	public void intentData(Bundle bundle) {
	}

	@Override
	public void updateUI() {
	}

}
