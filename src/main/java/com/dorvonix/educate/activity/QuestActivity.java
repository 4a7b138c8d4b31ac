/*
 * Runs a question-answering session. intentData takes a QuestContainerMode, a practice kind and a
 * start index from the intent, and initUI loads the questions into a ViewPager. onPageSelected and
 * onClick then keep CurIdx, the title and the buttons in step as the user pages. Submitting sends
 * the contents of the static rightMap and errorMap to the server, and collecting toggles a
 * question both in collectMap and on the server. Login is rechecked by comparing a server uuid
 * with the app's stored one, at start and on every tenth page. On destroy, chapter practice saves
 * its progress and the answer maps are cleared.
 */
package com.dorvonix.educate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.dorvonix.educate.adapter.QuestFragmentAdapter;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.base.TitleActivity;
import com.dorvonix.educate.mode.BaseMode;
import com.dorvonix.educate.mode.PopMenuMode;
import com.dorvonix.educate.mode.QuestContainerMode;
import com.dorvonix.educate.mode.QuestMode;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.util.FileUtils;
import com.dorvonix.educate.util.P;
import com.dorvonix.educate.v2.R;
import com.ui.dialog.PopDialog;
import com.ui.toast.XToast;
import com.dalridor.event.OtherLoginExitEvent;
import com.dalridor.event.ShowResultDialog;
import com.dalridor.network.manager.GetCollectIdsManager;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.network.manager.SendTestResultManager;
import com.dalridor.network.manager.GetUUIDManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QuestActivity extends TitleActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
	private ViewPager viewpager;
	private QuestFragmentAdapter fragmentadapter;
	
	private Button btn_pre,btn_next,btn_submit,btn_collect,btn_jump;
	private LinearLayout layout_jump;
	private EditText et_qnum;
	
	/**
	 * Questions shown by the pager; final, so initUI clears and refills it in place, and CurIdx
	 * indexes into it.
	 */
	private final List<QuestMode> list = new ArrayList<QuestMode>(); 	
	private View rootview;
	private QuestContainerMode qmode;
	/**
	 * Chooses whether onDestroy saves history and whether sendResult adds a chapterid.
	 */
	private boolean isChapter = true ; 	//true -章节练习, false-套卷练习
	/**
	 * Zero-based index of the shown question, seeded from the "idx" extra and then moved by
	 * onPageSelected and the pre/next buttons. It must stay below list.size(), because
	 * UpdateCollectBut, the comment menu and the collect button all call list.get(CurIdx).
	 */
	private int CurIdx = 0 ;
	/**
	 * These maps are static, so they outlive one activity instance. onDestroy clears chooseMap,
	 * rightMap and errorMap but leaves collectMap, so collect marks survive for the life of the
	 * process.
	 */
	public static Map<String, Integer> chooseMap = new HashMap<>();
	public static Map<String, Integer> rightMap = new HashMap<>();
	public static Map<String, Integer> errorMap = new HashMap<>();
	public static Map<String, String> collectMap = new HashMap<>();
	/**
	 * popmenuclick dispatches on these exact strings, so a label changed here must also be changed
	 * there.
	 */
	private static final String[] menu={"跳转到某题","评论"};
	private UserMode usermode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("开始做题");
		setLeftMenu("返回",0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addRightView(R.drawable.menu, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopDialog pd = new PopDialog(getContext(),SW/2,ViewGroup.LayoutParams.WRAP_CONTENT);
				for(int i=0;i<menu.length;i++) {
					PopMenuMode pdm = new PopMenuMode();
					pdm.name = menu[i];
					pd.addMenuname(pdm);
				}
				pd.show(getRightlayout());
				pd.setClicklistener(popmenuclick);
			}
		});
		// findViews looks up every widget inside rootview, so it depends on this view having been
		// inflated and added.
		rootview = View.inflate(context, R.layout.activity_quest, null);
		addContentView(rootview);
		
		// Cached once; a user id of zero or less is treated as not logged in by onClick and
		// UpdateCollectBut.
		usermode = MyApplication.curApp().getUserMode();
	}

	PopDialog.OnPopMenuClick popmenuclick=new PopDialog.OnPopMenuClick() {
		@Override
		public void onMenuClick(PopMenuMode menumode) {
			// Opens the comment screen for the current question under the "questMode" key, which
			// QuestBBSActivity reads back in intentData. The size check keeps list.get from
			// running on an empty list.
			if(menumode.name.equals("评论")) {
				if(list.size()>0){
					QuestMode questmode = list.get(CurIdx);
					Intent intent = new Intent(context, QuestBBSActivity.class);
					intent.putExtra("questMode", questmode);
					context.startActivity(intent);
					QuestActivity.this.activitySwitchUD();
					
				}
			}
			else if(menumode.name.equals("跳转到某题")){
				layout_jump.setVisibility(View.VISIBLE);
			}
			else if(menumode.name.equals("菜单3")){
				
			}
		}
	};
	
	@Override
	public void initUI() {
		super.initUI();
		// Relies on intentData having set qmode and CurIdx, and on findViews having set viewpager
		// and the buttons.
		list.clear();
		if(qmode!=null&&qmode.getList().size()>0){
			list.addAll(qmode.getList());
		}
		fragmentadapter = new QuestFragmentAdapter(getSupportFragmentManager(), list);
		// ViewPager keeps up to three pages on each side of the current one alive instead of
		// rebuilding them.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(fragmentadapter);
		viewpager.setOnPageChangeListener(this);
		setTitle("开始做题1/"+list.size());
		// Moving to a nonzero index fires onPageSelected, which replaces this "1/n" title and sets
		// button visibility; for example, "idx"=4 ends with the title "5/n".
		viewpager.setCurrentItem(CurIdx);

		// With one question there is nowhere to page, so both arrows are hidden.
		if(list.size()==1){
			btn_next.setVisibility(View.GONE);
			btn_pre.setVisibility(View.GONE);
		}
		UpdateCollectBut();
	}

	@Override
	public void addFragment() {}

	@Override
	public void findViews() {
		viewpager = rootview.findViewById(R.id.viewpager);
		btn_pre = rootview.findViewById(R.id.btn_pre);
		btn_next = rootview.findViewById(R.id.btn_next);
		btn_submit = rootview.findViewById(R.id.btn_submit);
		btn_collect = rootview.findViewById(R.id.btn_collect);
		layout_jump = rootview.findViewById(R.id.layout_jump);
		et_qnum = rootview.findViewById(R.id.et_qnum);
		btn_jump = rootview.findViewById(R.id.btn_jump);
	}
	
	@Override
	public void setViewListener() {
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_collect.setOnClickListener(this);
		btn_jump.setOnClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {
		// The "questions" extra is required, since qmode.getUuid() is called right after.
		// isChapter defaults to true and idx defaults to 0.
		qmode = (QuestContainerMode) getIntent().getSerializableExtra("questions");
		isChapter = getIntent().getBooleanExtra("isChapter", true);
		CurIdx = getIntent().getIntExtra("idx", 0);
		
		String uuid= qmode.getUuid();
		// The check runs only when the uuid is non-empty and the user id is positive; a uuid that
		// differs from the app's stored one runs OtherLoginExitEvent.
		if(uuid!=null&&uuid.length()>0&&MyApplication.curApp().getUserMode().getUserid()>0){
			if(!uuid.equals(MyApplication.curApp().getUUID())){
				OtherLoginExitEvent exitevent = new OtherLoginExitEvent("", QuestActivity.this);
				exitevent.doEvent();
			}
		}
	}

	@Override
	public void updateUI() {	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Saving must come before the clears below, because it passes chooseMap itself. The book,
		// type and chapter are taken from the first question.
		if(list.size()>0&&isChapter){
			QuestMode qmode = list.get(0);
			FileUtils.saveTestHistory(context, qmode.getBook_id(), qmode.getBook_type_id(), qmode.getQ_chapter_id(), chooseMap, CurIdx);
		}
		chooseMap.clear();
		rightMap.clear();
		errorMap.clear();
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is applied after super.finish().
		finishActivityLRBounce();
	}
	
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) { 
		// Only BACK reaches the superclass; every key-up returns true, so no other key is passed
		// on.
		if (keyCode == KeyEvent.KEYCODE_BACK){ 
			super.onKeyUp(keyCode, event);
		}
		return true;
	} 
	
	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int position) {
		int size=list.size();
		setTitle("开始做题"+(position+1)+"/"+list.size());
		CurIdx = position ;
		if(CurIdx == size-1){
			btn_next.setVisibility(View.GONE);
		}
		else{
			btn_next.setVisibility(View.VISIBLE);
		}
		if(CurIdx == 0){
				btn_pre.setVisibility(View.GONE);
		}
		else{
				btn_pre.setVisibility(View.VISIBLE);
		}
		layout_jump.setVisibility(View.GONE);
		UpdateCollectBut();
		
		// Re-checks the login uuid on every tenth page: position=10 checks, position=15 does not. The >=3
		// guard keeps page 0 out.
		if(position>=3){
			try {
				if(position%10==0){
					getUUID();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends the user's id and mobile number; the reply arrives asynchronously in getUUIDHandler.
	 */
	private void getUUID(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", ""+usermode.getUserid());
		params.put("mobile", ""+usermode.getPhone());
		GetUUIDManager manager = new GetUUIDManager(getUUIDHandler,params,false);
		manager.get();
	}
	Handler getUUIDHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The same uuid comparison as intentData, using the uuid returned with NET_COME.
			if(msg.what==HttpBaseManager.NET_COME){
				BaseMode netmode = (BaseMode) msg.obj;
				String uuid = netmode.getUuid();
				if(uuid!=null&&uuid.length()>0&&MyApplication.curApp().getUserMode().getUserid()>0){
					if(!uuid.equals(MyApplication.curApp().getUUID())){
						OtherLoginExitEvent exitevent = new OtherLoginExitEvent("", QuestActivity.this);
						exitevent.doEvent();
					}
				}
			}
			else if(msg.what==HttpBaseManager.NET_FAIL){	
		
			}
		}
	};
	
	/**
	 * 更新按钮显示状态
	 */
	private void UpdateCollectBut(){
		// When not logged in, this shows a toast and leaves the button text unchanged; because
		// every page change calls it, the toast repeats on each swipe.
		if(usermode.getUserid()<=0){
			String text = context.getResources().getString(R.string.noneLoginToast);
			XToast.getInstance().ShowToastFail(text);
		}
		else{
			if(list.size()>0){
				QuestMode questmode = list.get(CurIdx);
				// The button text shows whether the current question id, as a string key, is in
				// collectMap; onClick reads this text back to decide between adding and deleting.
				if(collectMap.get(""+questmode.getQuestion_id())!=null){
					btn_collect.setText("取消收藏");
				}else{
					btn_collect.setText("收藏");
				}
			}
		}
	}
	/**
	 * 返回以逗号分隔的题目列表
	 */
	private String getQuestionParams(Map<String, Integer> map){
		// Joins the map's values with commas in the HashMap's key order, so {"a":12,"b":40} can
		// give "12,40" or "40,12", and an empty map gives "".
		String params = "";
		int count = 0;
		for(Iterator<String> it = map.keySet().iterator();it.hasNext();){
			String key = it.next();
			Integer value = map.get(key);
			if(value!=null){
				if(count==0){
					params=""+value;
				} else{
					params+=(","+value);
				}
			}
			count++;
		}
		return params;
	}
	
	private void  sendResult(){
		if(list.size()>0){
			QuestMode questmode = list.get(0);
			Map<String, String> params = new HashMap<String, String>();
			// These are fallbacks. If the username encode throws, nickname stays the phone number;
			// if only the headurl encode throws, the encoded name is kept and the raw headurl is
			// sent.
			String nickname = usermode.getPhone();
			String headurl = usermode.getHeadurl();
			try {
				nickname = URLEncoder.encode(usermode.getUsername(), "UTF-8");
				headurl = URLEncoder.encode(usermode.getHeadurl() , "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put("id", ""+usermode.getUserid());
			params.put("mobile", ""+usermode.getPhone());
			params.put("nickname", ""+nickname);
			params.put("headurl", ""+headurl);
			params.put("bookid", ""+questmode.getBook_id());
			params.put("booktypeid", ""+questmode.getBook_type_id());
			if(isChapter){
				params.put("chapterid", ""+questmode.getQ_chapter_id());
			}
			params.put("errors", ""+getQuestionParams(errorMap));
			params.put("rights", ""+getQuestionParams(rightMap));
			P.debuge("errorMap="+getQuestionParams(errorMap));
			P.debuge("rightMap="+getQuestionParams(rightMap));
			// The spinner started here is stopped in sendResultHandler on either NET_COME or
			// NET_FAIL.
			SendTestResultManager manager = new SendTestResultManager(sendResultHandler,params,true);
			startTitleLoad();
			manager.get();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every button, including paging, is gated on login.
		if(usermode.getUserid()<=0){
			XToast.getInstance().ShowToastFail("你还没有登录，登录后才能进行该操作");
		} else {
		
			int size=list.size();
			if(v==btn_next){
				if(CurIdx<size-1){
					CurIdx++;
					viewpager.setCurrentItem(CurIdx);
				}
			}else if(v==btn_pre){
				if(CurIdx>0){
					CurIdx--;
					viewpager.setCurrentItem(CurIdx);
				}
			}else if(v==btn_submit){//交卷
				int rightsize = rightMap.size();
				int errorsize = errorMap.size();
				// At least five answered questions in total are needed; for example, 3 right plus
				// 1 wrong gives 4, which only shows the toast.
				if((rightsize+errorsize)<5){
					XToast.getInstance().ShowToastFail("只是做5道题才能提交");
				}
				else{
					// The result dialog is shown before the request is sent, and sendResult sends
					// nothing when the list is empty.
					ShowResultDialog	dialogevent = new ShowResultDialog("",QuestActivity.this, rightsize, errorsize);
					dialogevent.doEvent();
					sendResult();
				}
			}else if(v==btn_collect){
				QuestMode questmode = list.get(CurIdx);
				// The current button text picks the action. collectMap is changed locally without
				// waiting for the server, and UpdateCollectBut then flips the text.
				if(btn_collect.getText().equals("收藏")){
					addOrDelCollect("add",questmode);
					//收藏
					collectMap.put(""+questmode.getQuestion_id(), ""+questmode.getQuestion_id());
				}
				else{//取消收藏
					collectMap.remove(""+questmode.getQuestion_id());
					addOrDelCollect("del",questmode);
				}
				UpdateCollectBut();
			}
			else if(v==btn_jump){
				// An empty field is rejected before parsing.
				String sidx = et_qnum.getText().toString();
				if(sidx.length()==0){
					XToast.getInstance().ShowToastFail("请输入题号");
				}
				else{
					try {
						int idx=  Integer.parseInt(sidx);
						// The typed number is 1-based and the page index is idx-1. A number too
						// long for an int throws NumberFormatException, which is caught below and
						// gets the same range toast.
						if(idx<1||idx>list.size()){
							XToast.getInstance().ShowToastFail("输入题号范围不对");
						}
						else{
							viewpager.setCurrentItem(idx-1);
							layout_jump.setVisibility(View.GONE);				 
						}
					} catch (Exception e) {
						e.printStackTrace();
						XToast.getInstance().ShowToastFail("输入题号范围不对");
					}
				}
			}
		}
	}
	
	Handler sendResultHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==HttpBaseManager.NET_COME){
				// For NET_COME, obj holds a BaseMode whose message is shown.
				BaseMode netmode = (BaseMode) msg.obj;
				XToast.getInstance().ShowToastSuc(""+netmode.getNetMessage());
				stopTitleLoad();
			}
			else if(msg.what==HttpBaseManager.NET_FAIL){
				// For NET_FAIL, obj holds a VolleyError.
				VolleyError vollyerror = (VolleyError) msg.obj;
				stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常"+vollyerror.toString());
			}
		}
	};
	
	/**
	 * act is "add" or "del"; the reply goes to addOrDelCollectHandler, which stops the spinner
	 * started here. The caller's collectMap change is kept even if the request fails.
	 */
	private void addOrDelCollect(String act,QuestMode questmode){
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", ""+usermode.getUserid());
		params.put("mobile", ""+usermode.getPhone());
		params.put("bookid", ""+questmode.getBook_id());
		params.put("booktype", ""+questmode.getBook_type_id());
		params.put("questid", ""+questmode.getQuestion_id());
		params.put("actype", ""+act);
		GetCollectIdsManager manager = new GetCollectIdsManager("DelOrAddCollect",addOrDelCollectHandler,params,false);
		manager.get();
		startTitleLoad();
	}
	
	Handler addOrDelCollectHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==HttpBaseManager.NET_COME){
				BaseMode netmode = (BaseMode) msg.obj;
				XToast.getInstance().ShowToastSuc(""+netmode.getNetMessage());
				stopTitleLoad();
			}
			else if(msg.what==HttpBaseManager.NET_FAIL){
				VolleyError vollyerror = (VolleyError) msg.obj;
				stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常"+vollyerror.toString());
			}
		}
	};
	
}
