/*
 * Shows a carousel of ads. intentData copies the ads from the "Container" argument into list, and
 * findViews sizes the pager. initUI builds the adapter, schedules the first SWITCH_IMAGE message
 * and calls updateUI, which builds one page and one radio button per ad. From then on the handler
 * moves the pager one step every deleytime ms, bouncing between the first and last page, while the
 * page listener keeps curIdx and the checked radio button in step. A single tap opens the current
 * ad by its type: an in-app web view, an external browser, or a book or video detail screen found
 * by id.
 */
package com.dorvonix.educate.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvonix.educate.activity.ActivityWebView;
import com.dorvonix.educate.activity.BookDetailActivity;
import com.dorvonix.educate.activity.VedioDetailActivity;
import com.dorvonix.educate.base.BaseFragment;
import com.dorvonix.educate.mode.AdViewMode;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.mode.BookSelfMode;
import com.dorvonix.educate.mode.BookShelfContainerMode;
import com.dorvonix.educate.mode.VedioMode;
import com.dorvonix.educate.mode.VedioSelfMode;
import com.dorvonix.educate.mode.VedioShelfContainerMode;
import com.dorvonix.educate.util.DensityUtil;
import com.dorvonix.educate.util.P;
import com.dorvonix.educate.util.T;
import com.dorvonix.educate.v2.R;
import com.dorvonix.listener.ObjBradgeIF;
import com.dorvonix.widget.SlideViewPager;
import com.dalridor.network.NM;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdView extends BaseFragment implements SlideViewPager.OnSingleTouchListener , Handler.Callback, ObjBradgeIF{

	/**
	 * Ad type values compared with getAd_type() in onSingleTouch; a T_NONE ad does nothing when
	 * tapped.
	 */
	public static final String T_NONE = "NONE";
	public static final String T_BROWER = "BROWSE";
	public static final String T_MOBILEBROWER = "MOBILEBROWSE";
	public static final String T_BOOK = "BOOK";
	public static final String T_VEDIO = "VEDIO";
		
	private static final int SWITCH_IMAGE = 0;
	private AdAdapter adapter;
	private SlideViewPager viewpager = null;
	private RadioGroup radiogroup = null;
	private List<AdViewMode> list = new ArrayList<AdViewMode>();
	private Handler handler;
	/**
	 * Index of the visible page, shared by the page listener, the auto-scroll handler and
	 * onSingleTouch, which uses it to pick the tapped ad from list.
	 */
	private int curIdx = 0;
	private List<View> listview;
	private long deleytime = 5000;
	/**
	 * True while auto-scroll moves toward higher indices; handleMessage flips it at either end.
	 */
	private boolean switchtoleft = true;
	/**
	 * While true, handleMessage leaves the page where it is.
	 */
	private boolean islock = false;
	private BookShelfContainerMode container; 
	private VedioShelfContainerMode vedioContainer; 
	
	ViewPager.OnPageChangeListener pagechangelistener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int arg0) {
			
			curIdx = arg0%listview.size();
			// Radio button ids equal page indices (see getTab), so this checks the dot for the
			// shown page.
			setRedioButidx(curIdx);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is the callback, so SWITCH_IMAGE messages land in handleMessage on the
		// thread that created the handler.
		handler = new Handler(this);
		
		
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The auto-scroll loop ends with the view; initUI starts it again with the next one.
		handler.removeMessages(SWITCH_IMAGE);
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_slides, null);
		return rootView;
	}

	@Override
	public void initUI() {
		super.initUI();
		listview = new ArrayList<View>();
		adapter = new AdAdapter(listview);

		viewpager.setAdapter(adapter);
		
		// First auto-scroll tick after deleytime, 5000 ms; handleMessage schedules each later one.
		handler.sendEmptyMessageDelayed(SWITCH_IMAGE, deleytime);
		
		updateUI();
		
		

	}

	@Override
	public void findViews() {
		viewpager = (SlideViewPager) rootView.findViewById(R.id.tab_viewpager);
		RelativeLayout.LayoutParams layparams = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
		// Pager height is half of SW, a 2:1 banner; for example an SW of 1080 gives 540 px.
		layparams.height = SW/2;
		viewpager.setLayoutParams(layparams);
		radiogroup = (RadioGroup) rootView.findViewById(R.id.tab_tabs);
		
		
	}

	@Override
	public void setViewListener() {
		viewpager.setOnSingleTouchListener(this);
		viewpager.setOnPageChangeListener(pagechangelistener);
	}
	
	@Override
	public void intentData(Bundle bundle) {
		container = (BookShelfContainerMode) getArguments().get("Container"); 
		
		// Requires a "Container" argument; its ads fill list, and list and listview stay
		// index-aligned. Cleared first so that a rebuilt view does not repeat the ads.
		list.clear();
		list.addAll(container.getAdmodelist());
	}

	@Override
	public void updateUI() {
		if(list != null && list.size()>0){
			for (int i=0;i<list.size();i++){
				
				AdViewMode item = list.get(i);
				
				// Pages are added to listview in the same order as list, so page i shows ad i.
				RelativeLayout laview = (RelativeLayout) View.inflate(getActivity(), R.layout.item_adview, null);

				ImageView img = ((ImageView) laview.findViewById(R.id.image_ad));
				if(item.getAd_img_url()!= null && item.getAd_img_url().length() > 7)
					NM.getInstance().getNwif().getImage(img, item.getAd_img_url(), R.drawable.adbg);
				
				TextView title = (TextView) laview.findViewById(R.id.text_ad);
				 
						
				// String concatenation turns a null info into the text "null" instead of throwing.
				title.setText(""+item.getAd_info());
				
				listview.add(laview);
				radiogroup.addView(getTab(i));
				if(i==0){
					// The pager starts on page 0, so its dot is checked; findViewById(0) finds it
					// because getTab uses the index as the id.
					RadioButton rb = (RadioButton) radiogroup.findViewById(0);
					rb.setChecked(true);
				}
			}
		}
		// Tells the pager about the pages just added to the shared listview.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Serves the prebuilt views from the same list the fragment fills; each view is its own page
	 * key, matched by identity in isViewFromObject.
	 */
	class AdAdapter extends PagerAdapter {

		private List<View> listview;

		public AdAdapter(List<View> listview) {
			this.listview = listview;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return listview.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listview.get(position));
			
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(listview.get(position), 0);
			return listview.get(position);
		}

	}

	/**
	 * Builds a 12 dp wide radio button whose id is the page index, the link that setRedioButidx
	 * and updateUI rely on.
	 */
	private View getTab(int index) {

		RadioButton view = new RadioButton(ct);
		view.setButtonDrawable(R.drawable.ad_tab_selector);
		view.setGravity(Gravity.CENTER);
		view.setId(index);
		int w= DensityUtil.dip2px(ct, 12);
		RadioGroup.LayoutParams layparams = new RadioGroup.LayoutParams(w, RadioGroup.LayoutParams.WRAP_CONTENT);
		
		view.setLayoutParams(layparams);
		P.debuge("aa", "getTabgetTabgetTabgetTab");
		return view;
	}


	@Override
	public void onSingleTouch() {
		// Uses curIdx, so the tap acts on the page currently shown.
		AdViewMode item = list.get(curIdx);
		if(item.getAd_type().equals(T_BROWER)){
			Intent intent = new Intent(ct, ActivityWebView.class);
			intent.putExtra("url", item.getAd_jump_params());
			
			ct.startActivity(intent);
			getTAIF().activitySwitchUD();
		}else if(item.getAd_type().equals(T_NONE)){
			
		}else if(item.getAd_type().equals(T_MOBILEBROWER)){
			
			try{
				Uri uri = Uri.parse(""+item.getAd_jump_params());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				ct.startActivity(intent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}else if(item.getAd_type().equals(T_BOOK)){
			try{
				// The bookid parameter is compared as a string with every book id across all
				// shelves; the first match opens its detail screen, no match does nothing, and any
				// exception is printed.
				String bookid = T.getParam("bookid", item.getAd_jump_params());
				List<BookSelfMode> listbookshelf = container.getBookshelflist();
				for (BookSelfMode bookshelf : listbookshelf) {
					for (BookMode bookmode : bookshelf.getBookmodelist()) {
						if(bookid.equals(""+bookmode.getBookid())){
							Intent intent = new Intent(ct, BookDetailActivity.class);
							intent.putExtra("bookMode", bookmode);
							intent.putExtra("title", bookmode.getBook_apptypename());
							
							startActivity(intent);
							getTAIF().activitySwitchLRBounce();
							return;
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}else if(item.getAd_type().equals(T_VEDIO)){
			try{
				// Video ads need the container passed in through ObjCallback; until then a tap on
				// one does nothing.
				if(vedioContainer!=null){
					String vedioid = T.getParam("vedioid", item.getAd_jump_params());
					List<VedioSelfMode> listvedioshelf = vedioContainer.getVedioshelflist();
					for (VedioSelfMode vedioshelf : listvedioshelf) {
						for (VedioMode vediomode : vedioshelf.getVediomodelist()) {
							if(vedioid.equals(""+vediomode.getVedio_id())){
								Intent intent = new Intent(ct, VedioDetailActivity.class);
								intent.putExtra("vedioMode", vediomode);
								startActivity(intent);
								getTAIF().activitySwitchLRBounce();
								return;
							}
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case SWITCH_IMAGE:
			// auto-scroll back and forth between the first and last page
			if(!islock){
				
				// With three pages the index runs 0,1,2,1,0,1,…: at an end it steps back and flips
				// the direction. With one page neither branch moves it.
				if(switchtoleft){
					if(curIdx < listview.size()-1){
						curIdx++;
					}else{
						if(curIdx > 0){
							curIdx--;
							switchtoleft = false;
						}
					}
				}else{
					if(curIdx > 0){
						curIdx--;
					}else{
						if(curIdx < listview.size()-1){
							curIdx++;
							switchtoleft = true;
						}
					}
				}
				
				
			// Setting the item fires onPageSelected, which stores the same index and checks the
			// matching dot.
			viewpager.setCurrentItem(curIdx);
			
			
			}
			
			// Rescheduled on every tick, even while islock is true, so the loop keeps running until
			// onDestroyView.
			handler.sendEmptyMessageDelayed(SWITCH_IMAGE, deleytime);
			break;

		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, which does nothing for
		// a plain Handler.
		return false;
	}

	private void setRedioButidx(int idx) {
		try {
			// If no button has this id the lookup yields null; the resulting exception is printed
			// rather than thrown.
			RadioButton r = (RadioButton) radiogroup.findViewById(idx);
			r.setChecked(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void ObjCallback(Object obj) {
		// Holds the video shelves that onSingleTouch searches for VEDIO ads; an object of another
		// type fails the cast.
		vedioContainer = (VedioShelfContainerMode) obj;
		
		
		
	}

	

}
