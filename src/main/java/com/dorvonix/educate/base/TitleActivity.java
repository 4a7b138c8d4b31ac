/*
 * Abstract base activity that inflates one shared title-bar layout: a content area, an error
 * panel, a loading indicator, a cover overlay and an in-title search box. View lookup, listeners,
 * intent data and fragment creation are left to subclasses through abstract hooks that onCreate
 * and onStart call. Dialogs and progress spinners are requested by sending messages to a
 * main-looper Handler whose callback is this class, so handleMessage shows XDialog or
 * XProgressDialog and also reacts to HttpBaseManager network codes. The search box queries Yddb on
 * a worker thread and posts the results into the list shared with the history adapter; tapping a
 * row renders it to HTML and opens ActivityWebView. An optional SlidingActivityHelper, created
 * only by createSlidingMenu, adds a left menu, and most menu and lifecycle forwards check it for
 * null first.
 */
package com.dorvonix.educate.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dorvonix.educate.activity.ActivityWebView;
import com.dorvonix.educate.adapter.SeachHistoryAdapter;
import com.dorvonix.educate.fragment.LeftSlidingMenuFragment;
import com.dorvonix.educate.util.Base64;
import com.dorvonix.educate.util.DensityUtil;
import com.dorvonix.educate.v2.R;
import com.dorvonix.util.database.yddb.CPMedicine;
import com.dorvonix.util.database.yddb.Medicine;
import com.dorvonix.util.database.yddb.PData;
import com.dorvonix.util.database.yddb.Product;
import com.dorvonix.util.database.yddb.Yddb;
import com.dorvonix.widget.TitleLoadView;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingActivityHelper;
import com.ui.dialog.DialogData;
import com.ui.dialog.XDialog;
import com.ui.dialog.XProgressDialog;
import com.ui.toast.XToast;
import com.dalridor.event.AbsEvent;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.text.CreateSSIF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class TitleActivity extends BaseActivity implements TitleActivityIF,Handler.Callback
{
	/**
	 * Holds the subclass views added through addContentView; showError hides it and hideError
	 * shows it again.
	 */
	private LinearLayout contentlayout;
	/**
	 * Set to this in onCreate. setContext can replace it, and getContext, the search queries and
	 * the history adapter all read it.
	 */
	public Context context;
	private RelativeLayout titlelayout;
	RelativeLayout error_layout;
	private TextView title;
	private TextView searchBack;
	private LinearLayout leftlayout;
	private LinearLayout rightlayout;
	private EditText titleEdit;
	/**
	 * Root of activity_title, inflated once in onCreate; createSlidingMenu registers this same
	 * view as the helper's above-content view.
	 */
	private View m_view=null;
	/**
	 * Overlay that the sliding-menu open and close listeners dim and hide.
	 */
	private LinearLayout cover;
	ImageView error_icon;
	TextView error_text;
	private LinearLayout searchlist;
	private ListView listsearchhistory;
	private SeachHistoryAdapter historyadapter;
	/**
	 * Set through setHttpManager; tapping the error panel retries only when this is non-null.
	 */
	private HttpBaseManager httpmanager=null;
	/**
	 * Backing list of SeachHistoryAdapter. It is cleared by startSearch and showTitleEdit and
	 * filled only inside a Runnable that runs on the main looper.
	 */
	private List<PData> list=new ArrayList<PData>();
	/**
	 * Bound to the main looper with this activity as its callback, so every message sent through
	 * getHandler is handled in handleMessage on the UI thread.
	 */
	private Handler handler;
	public SlidingActivityHelper mHelper;
	TitleLoadView title_load;
	/**
	 * Every progress dialog shown for SHOW_LOAD goes in here so a later HIDE_LOAD can find it and
	 * dismiss it.
	 */
	private List<XProgressDialog> pdialist=new ArrayList<XProgressDialog>();
	/**
	 * These codes share one switch in handleMessage with HttpBaseManager.NET_COME and NET_FAIL, so
	 * their values must differ from those.
	 */
	public static final int DIALOG_ONE_BUT=0;
	public static final int SHOW_LOAD=3;
	public static final int HIDE_LOAD=4;	
	/**
	 * Values of MyApplication's getSW and getSH, copied once in onCreate for subclasses to use.
	 */
	public int SW;
	public int SH;
	private boolean needInit=true;//只初始化一次

	/**
	 * Order matters here: the layout is set before initView looks up its ids, and the handler
	 * exists before intentData and addFragment run, so those hooks may post through getHandler.
	 * Fragments are added only on a fresh start, because after recreation the FragmentManager
	 * restores them and adding them again would duplicate them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context=this;
		SW=MyApplication.curApp().getSW();
		SH=MyApplication.curApp().getSH();
		// Inflated with no parent and kept in m_view so createSlidingMenu can later hand the same
		// root to the helper.
		m_view = getLayoutInflater().inflate(R.layout.activity_title, null);
		setContentView(m_view);
		initView();// 初始化界面
		handler = new Handler(getMainLooper(), this);
		intentData(savedInstanceState);
		if (savedInstanceState == null)
		{
			addFragment();
		}
	}

	/**
	 * findViews and setViewListener run on every start, including a return from the background.
	 * initUI runs only on the first start; for example start, stop, start calls initUI once.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		findViews();
		setViewListener();
		if (needInit)
		{
			initUI();
			needInit=false;
		}
	}


	public abstract void findViews();

	public void initUI()
	{
	}

	public abstract void setViewListener();

	public abstract void updateUI();

	public abstract void intentData(Bundle savedInstanceState);

	public abstract void addFragment();

	/**
	 * Binds the shared title-layout views. It also sets the title bar height to 8.4% of getSH;
	 * with 1920 that is (int)(1920 * 0.084f) = 161 px.
	 */
	private void initView()
	{
		contentlayout = (LinearLayout) findViewById(R.id.content);
		titlelayout = (RelativeLayout) findViewById(R.id.titlelayout);
		leftlayout = (LinearLayout) findViewById(R.id.title_bar_left);
		rightlayout = (LinearLayout) findViewById(R.id.title_bar_right);
		title = (TextView) findViewById(R.id.title_bar_title);
		cover=(LinearLayout) findViewById(R.id.cover);
		error_layout = (RelativeLayout) findViewById(R.id.error_layout);
		error_icon = (ImageView) findViewById(R.id.error_icon);
		error_text = (TextView) findViewById(R.id.error_text);
		title_load = (TitleLoadView) findViewById(R.id.title_load);
		searchlist = (LinearLayout) findViewById(R.id.searchlisthistory);
		listsearchhistory = (ListView) findViewById(R.id.list_searchhistory);
		searchBack=(TextView) findViewById(R.id.searchBack);
		titleEdit = (EditText) findViewById(R.id.titleEdit);
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)titlelayout.getLayoutParams();
		params.height=(int)(MyApplication.curApp().getSH()*0.084f);
		titlelayout.setLayoutParams(params);
		error_layout.setOnClickListener(errorclick);
	}

	/**
	 * Reverses showTitleEdit: it restores the normal title-bar views and hides the search box, its
	 * result list and its back button.
	 */
	public void hideTitleEdit()
	{
		leftlayout.setVisibility(View.VISIBLE);
		rightlayout.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		titleEdit.setVisibility(View.GONE);
		searchlist.setVisibility(View.GONE);
		searchBack.setVisibility(View.GONE);
	}
	/**
	 * position indexes the same list the adapter displays. A Product is resolved to its Medicine
	 * by MedicineID passed as a string. When no Medicine matches, a toast is shown and html stays
	 * empty, yet ActivityWebView is still started. A PData of any other subtype also leaves html
	 * empty.
	 */
	AdapterView.OnItemClickListener listclickitem = new OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			String html = "";
			PData ob = list.get(position);
			if (ob instanceof Product)
			{
				Vector<Medicine> mvc = Yddb.getYDDB(context)
						.getMedicineWithMedicineID("" + ((Product) ob).MedicineID);
				if (mvc.size() > 0)
				{
					// getWebviewData writes decoded text back into the fields of the object it
					// receives; here that object is what copy() returns.
					html = getWebviewData(mvc.elementAt(0).copy());
				}
				else
				{
					XToast.getInstance().ShowToastFail("无数据");
				}
			}
			else if (ob instanceof Medicine)
			{
				html = getWebviewData(((Medicine) ob).copy());
			}
			else if (ob instanceof CPMedicine)
			{
				html = getWebviewDataCPM(((CPMedicine) ob).copy());
			}
			Intent intent = new Intent(context, ActivityWebView.class);
			intent.putExtra("html", "" + html);
			startActivity(intent);
			// Called right after startActivity so that the vertical open and close animations
			// apply to this launch.
			activitySwitchUD();
		}

	};

	/**
	 * Decodes Instruction with the project Base64 helper using CUSTOM_KEY, reads it as UTF-8 and
	 * stores the result back into cpme.Instruction. If decoding throws, the exception is printed
	 * and the returned html contains only the opening tags and the title.
	 */
	public String getWebviewDataCPM(CPMedicine cpme)
	{
		String html = "";
		html += ("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n");
		html += ("<body style=\"font-size:1em;color:#808080\" >\n");
		html += "<title>" + cpme.CPMedicineName + "</title>";
		try
		{
			byte[] data = Base64.getInstance(Base64.CUSTOM_KEY).decode(
					cpme.Instruction);
			cpme.Instruction = new String(data, "UTF-8");
			// Each newline becomes two breaks; for example "a\nb" becomes "a<br/><br/>b".
			cpme.Instruction = cpme.Instruction.replaceAll("\n", "<br/><br/>");
			html += cpme.Instruction + "<br/>";
			html += ("<br/></body>\n");
			html += ("</html>\n");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * Builds labelled sections in a fixed order. Each encoded field is decoded with CUSTOM_KEY as
	 * UTF-8 and written back into me. If any decode throws, the html built up to that point is
	 * returned without its closing tags.
	 */
	public String getWebviewData(Medicine me)
	{
		String html = "";
		html += ("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n");
		html += ("<body style=\"font-size:1em;color:#808080\" >\n");
		html += "<title>" + me.MedicineName + "</title>";
		try
		{
			html += ("【药品的名字】<br/>");
			html += me.MedicineName + "<br/>";
			html += ("<br/>【药品英文名字】<br/>");
			html += me.MedicineEnName + "<br/>";
			html += ("<br/>【适应症】<br/>");
			byte[] data = Base64.getInstance(Base64.CUSTOM_KEY).decode(
					me.Indication);
			me.Indication = new String(data, "UTF-8");
			html += me.Indication + "<br/>";
			html += ("<br/>【用法用量】<br/>");
			data = Base64.getInstance(Base64.CUSTOM_KEY).decode(me.Dosage);
			me.Dosage = new String(data, "UTF-8");
			html += me.Dosage + "<br/>";
			html += ("<br/>【药理作用】<br/>");
			data = Base64.getInstance(Base64.CUSTOM_KEY).decode(me.Pharm);
			me.Pharm = new String(data, "UTF-8");
			html += me.Pharm + "<br/>";
			html += ("<br/>【禁忌症】<br/>");
			data = Base64.getInstance(Base64.CUSTOM_KEY).decode(me.Contrain);
			me.Contrain = new String(data, "UTF-8");
			html += me.Contrain + "<br/>";
			html += ("<br/>【注意事项】<br/>");
			data = Base64.getInstance(Base64.CUSTOM_KEY).decode(me.Caution);
			me.Caution = new String(data, "UTF-8");
			html += me.Caution + "<br/>";
			html += ("<br/>【不良反应】<br/>");
			data = Base64.getInstance(Base64.CUSTOM_KEY).decode(me.Reaction);
			me.Reaction = new String(data, "UTF-8");
			html += me.Reaction + "<br/>";
			html += ("<br/>【制剂规格】<br/>");
			data = Base64.getInstance(Base64.CUSTOM_KEY).decode(me.Spec);
			me.Spec = new String(data, "UTF-8");
			html += me.Spec + "<br/>";
			html += ("<br/>【别名】<br/>");
			// The alias section lists the ProductName of each product that shares this MedicineID.
			// When the result is null or empty, a single placeholder line is written instead.
			Vector<Product> vc = Yddb.getYDDB(TitleActivity.this)
					.getProductWithMedicineID("" + me.MedicineID);
			if (vc != null && vc.size() > 0)
			{
				for (int i = 0; i < vc.size(); i++)
				{
					Product pr = vc.elementAt(i);
					html += pr.ProductName + "<br/>";
				}
			}
			else
			{
				html += "无<br/><br/>";
			}
			html += ("<br/></body>\n");
			html += ("</html>\n");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return html;
	}
	/**
	 * Null or empty text is ignored. Otherwise the list is cleared and the adapter notified before
	 * the query starts, so old rows disappear at once, and the keyboard is hidden and the box
	 * emptied. The try covers only this setup on the calling thread; the query itself runs on the
	 * worker thread, outside it.
	 */
	private void startSearch(final String text)
	{
		try {

			if (text != null&&text.length()>0)
			{
				list.clear();
				historyadapter.notifyDataSetChanged();
				startTitleLoad();
				hideInputWindow(titleEdit);
				titleEdit.setText("");
				new Thread()
				{
					public void run()
					{
						// Runs on the worker thread. Only the copying into list, which the adapter
						// reads, is done later on the main looper.
						final List<PData> pvec=Yddb
								.getYDDB(context).SearchDbWithInPutTxt(text);
						// handler runs on the main looper, so filling the adapter's list, its refresh
						// and the spinner stop happen on the UI thread. stopTitleLoad adds its own 1 s
						// delay.
						handler.postDelayed(new Runnable()
						{

							public void run()
							{
								for (int i = 0; i < pvec.size(); i++)
								{
									PData pd = pvec.get(i);
									list.add(pd);
								}
								historyadapter.notifyDataSetChanged();
								stopTitleLoad();
							}
						}, 100);
					}
				}.start();
				handler.postDelayed(new Runnable()
				{

					public void run()
					{
						ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
						ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

					}
				}, 500);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setHttpManager(HttpBaseManager httpmanager)
	{
		this.httpmanager=httpmanager;
	}

	/**
	 * Both overloads only delegate to TitleLoadView; the second passes on the caller's timeout.
	 */
	public void startTitleLoad()
	{
		title_load.startLoad();	
	}
	public void startTitleLoad(int timeout)
	{
		title_load.startLoad(timeout);	
	}

	/**
	 * Because the stop is posted through the main-looper handler, this may be called from any
	 * thread and still touches the view on the UI thread.
	 */
	public void stopTitleLoad()
	{
		handler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				title_load.stopLoad();
				
			}
		}, 1000);
	}

	/**
	 * onKey is not filtered by action, so one key press can call startSearch twice, once for down
	 * and once for up. The first call empties titleEdit, so the second call receives "" and
	 * returns early. Returning false leaves the event to the EditText's own handling.
	 */
	OnKeyListener editonkeylistener = new OnKeyListener()
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_SEARCH:
				case KeyEvent.KEYCODE_ENTER:
					startSearch(titleEdit.getText().toString());
					break;
			}
			return false;
		}
	};

	/**
	 * Swaps the content area for the error panel. With ""+text, a null text is shown as "null".
	 */
	public void showError(int iconres, String text)
	{
		contentlayout.setVisibility(View.GONE);
		error_layout.setVisibility(View.VISIBLE);
		error_icon.setImageResource(iconres);
		error_text.setText("" + text);
	}

	public void hideError()
	{
		contentlayout.setVisibility(View.VISIBLE);
		error_layout.setVisibility(View.GONE);
	}

	/**
	 * With a manager set, it shows a cancellable progress dialog with a 30000 ms timeout and then
	 * calls reTry. The NET_COME and NET_FAIL cases in handleMessage hide that progress again.
	 */
	OnClickListener errorclick = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (httpmanager!=null)
			{
				showProgress("",true,30000);
				httpmanager.reTry();
			}
		}
	};
	/**
	 * Appends to the content LinearLayout after any views already there. Unlike Activity's
	 * two-argument version, it takes no LayoutParams.
	 */
	public void addContentView(View mView)
	{
		contentlayout.addView(mView);
	}

	public void hideTitlelayout()
	{
		titlelayout.setVisibility(View.GONE);
	}

	@Override
	public Context getContext()
	{
		return context;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	/**
	 * ""+title shows a null argument as "null".
	 */
	public void setTitle(String title)
	{
		this.title.setText("" + title);
	}

	/**
	 * Replaces the fragment's arguments with a new Bundle holding a single entry, so a second call
	 * keeps only the last key.
	 */
	public void addFragmentData(BaseFragment fragment, String key, Serializable data)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, data);
		fragment.setArguments(bundle);
	}

	/**
	 * Packages the request in a DialogData and sends it as DIALOG_ONE_BUT, so it may be called off
	 * the UI thread; the dialog itself is built in handleMessage.
	 */
	@Override
	public void showSpanDialog(CreateSSIF css,AbsEvent ok, AbsEvent cancel, boolean iscancel)
	{
		Message msg = new Message();
		DialogData dd = new DialogData();
		dd.setCon("showSpanDialog ERROR");
		dd.setSpanFactory(css);
		dd.setOkevent(ok);
		dd.setCancelevent(cancel);
		dd.setIscancel(iscancel);
		msg.obj = dd;
		msg.what = DIALOG_ONE_BUT;
		getHandler().sendMessage(msg);
	}

	/**
	 * Sent without delay as SHOW_LOAD; the dialog is created and recorded in pdialist by
	 * handleMessage.
	 */
	@Override
	public void showProgress(String text, boolean iscancel, long timeouts)
	{
		Message msg = new Message();
		DialogData dd = new DialogData();
		dd.setCon(text);
		dd.setIscancel(iscancel);
		dd.setTimeouts(timeouts);
		msg.obj = dd;
		msg.what = SHOW_LOAD;
		getHandler().sendMessage(msg);

	}
	/**
	 * Same as the three-argument overload, plus a timeoutinfo stored in the DialogData.
	 */
	@Override
	public void showProgress(String text, boolean iscancel, long timeouts,String timeoutinfo)
	{
		Message msg = new Message();
		DialogData dd = new DialogData();
		dd.setCon(text);
		dd.setIscancel(iscancel);
		dd.setTimeouts(timeouts);
		dd.setTimeoutInfo(timeoutinfo);
		msg.obj = dd;
		msg.what = SHOW_LOAD;
		getHandler().sendMessage(msg);

	}

	/**
	 * HIDE_LOAD is delayed by 1000 ms. It then acts on pdialist as it stands at that moment, not
	 * as it was when hideProgress was called.
	 */
	@Override
	public void hideProgress()
	{
			Message msg = new Message();
			msg.what = HIDE_LOAD;
			getHandler().sendMessageDelayed(msg, 1000);
	}

	/**
	 * Returns true for every code, unknown ones included, so the Handler never falls through to
	 * its own handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case HttpBaseManager.NET_COME:
				{
					hideError();
					hideProgress();
				}
				break;
			case HttpBaseManager.NET_FAIL:
				{
					hideProgress();
					// This case requires msg.obj to be a VolleyError; its toString is appended to
					// the error text.
					VolleyError ve=(VolleyError)msg.obj;
					showError(R.drawable.ic_launcher, "网络异常点击重试["+ve.toString()+"]");
				}
				break;
			case DIALOG_ONE_BUT:
				{
					try
					{
						DialogData dd = (DialogData) msg.obj;
						// Any exception raised while showing the dialog is printed and the message
						// is dropped.
						XDialog.newInstance(dd).show(getSupportFragmentManager(), "dialog");
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				break;
			case SHOW_LOAD:
				{
					try
					{
						DialogData dd = (DialogData) msg.obj;
						XProgressDialog pdDialog= XProgressDialog.newInstance(dd);
						pdDialog.show(getSupportFragmentManager(), "progressdialog");
						pdialist.add(pdDialog);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				break;
			case HIDE_LOAD:
				{
					// While the activity is finishing, nothing is dismissed and pdialist is kept
					// as it is.
					if (!isFinishing())
					{
						try
						{
							for (XProgressDialog pditem:pdialist)
							{
								if (pditem != null
										&& pditem.isVisible())
								{
									pditem.clearHandler();
									// dismissAllowingStateLoss still works after
									// onSaveInstanceState, where a plain dismiss would throw.
									pditem.dismissAllowingStateLoss();
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						// The list is cleared even when some entries were not visible, so those
						// dialogs are no longer tracked.
						pdialist.clear();
					}
				}
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Finds the leftmenuname view inside leftlayout only, which exists after setLeftMenu. If it is
	 * missing, the failure is caught and printed.
	 */
	public void setLeftMenuName(String name)
	{
		try
		{
			TextView textview=leftlayout.findViewById(R.id.leftmenuname);
			textview.setText(""+name);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Each call adds one more TextView to leftlayout. Text styling applies only to a non-empty
	 * mHome. Right padding is 10 dp, or 50 dp for more than two characters: "OK" gets 10, "Home"
	 * gets 50. leftres 0 falls back to the back drawable, and a null listener falls back to
	 * finishActivity.
	 */
	public void setLeftMenu(String mHome,int leftres,OnClickListener onClickListener)
	{
		TextView mTextView = new TextView(this);
		mTextView.setId(R.id.leftmenuname);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(layoutParams);
		mTextView.setGravity(Gravity.CENTER);
		if (!(mHome == null || mHome.length() == 0))
		{
			mTextView.setMaxLines(1);
			mTextView.setEllipsize(TextUtils.TruncateAt.END);
			mTextView.setText(mHome);
			mTextView.setTextSize(16);
			mTextView.setTextColor(0xFF007aff);
			int padright=10;;
			if ((mHome != null && mHome.length()>2))
			{
				padright=50;
			}
			mTextView.setPadding(DensityUtil.dip2px(TitleActivity.this, 10), 0, DensityUtil.dip2px(this, padright), 0);
		}
		if (leftres!=0)
		{
			mTextView.setCompoundDrawablesWithIntrinsicBounds(leftres, 0, 0, 0);
		}
		else
		{
			mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back, 0, 0, 0);
		}
		mTextView.setBackgroundResource(R.drawable.title_bar_btn_selector);
		if(onClickListener!=null)
		{
			mTextView.setOnClickListener(onClickListener);
		}
		else
		{
			mTextView.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View v)
				{
					finishActivity();
				}
			});
		}
		leftlayout.addView(mTextView);
	}

	/**
	 * A full-height image button with 15 dp of horizontal padding, appended after the views
	 * already in rightlayout.
	 */
	public void addRightView(int res,OnClickListener onClickListener)
	{
		ImageView imageView=new ImageView(this);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layoutParams);
		imageView.setImageResource(res);
		imageView.setBackgroundResource(R.drawable.title_bar_btn_selector);
		int left_right=DensityUtil.dip2px(getContext(),15);
		imageView.setPadding(left_right,0,left_right,0);
		imageView.setClickable(true);
		imageView.setOnClickListener(onClickListener);
		rightlayout.addView(imageView);
	}
	/**
	 * res is used as the background, not as the image. The button keeps its content height and
	 * gets a 15 dp right margin.
	 */
	public void addRightImageButton(int res,String name, OnClickListener onClickListener)
	{
		ImageButton but=new ImageButton(this);
		int left_right=DensityUtil.dip2px(getContext(),15);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin=left_right;
		but.setLayoutParams(layoutParams);
		but.setBackgroundResource(res);
		but.setPadding(left_right,0,left_right,0);
		but.setClickable(true);
		but.setOnClickListener(onClickListener);
		rightlayout.addView(but);
	}
	/**
	 * Mirrors setLeftMenu with grey text, 20 dp padding for text longer than two characters and no
	 * default icon. It reuses the leftmenuname id, but setLeftMenuName searches leftlayout only,
	 * so it never finds this view.
	 */
	public void addRightTextButton(int rightres,String mHome, OnClickListener onClickListener)
	{
		TextView mTextView = new TextView(this);
		mTextView.setId(R.id.leftmenuname);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(layoutParams);
		mTextView.setGravity(Gravity.CENTER);
		if (!(mHome == null || mHome.length() == 0))
		{
			mTextView.setMaxLines(1);
			mTextView.setEllipsize(TextUtils.TruncateAt.END);
			mTextView.setText(mHome);
			mTextView.setTextSize(16);
			mTextView.setTextColor(0xFF666666);
			int padright=10;;
			if ((mHome != null && mHome.length()>2))
			{
				padright=20;
			}
			mTextView.setPadding(DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(TitleActivity.this, padright), 0);
		}
		if(rightres!=0)
		{
			mTextView.setCompoundDrawablesWithIntrinsicBounds(rightres, 0, 0, 0);
		}
		
		mTextView.setBackgroundResource(R.drawable.title_bar_btn_selector);
		if(onClickListener!=null)
		{
			mTextView.setOnClickListener(onClickListener);
		}
		else
		{
			mTextView.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					finishActivity();
				}
			});
		}
		rightlayout.addView(mTextView);
	}

	/**
	 * Waits 500 ms on the main handler, then makes the view focusable in touch mode and focuses it
	 * before asking the IME to show.
	 */
	public void showInputWindow(final View view)
	{
		handler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				view.setFocusableInTouchMode(true);
				view.requestFocus();
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(view, 0);
			}
		}, 500);
	}

	/**
	 * Hides the keyboard through the view's window token, and only while the input method reports
	 * itself active.
	 */
	public void hideInputWindow(View view)
	{
		final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive())
		{
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * view is not used; the result is the no-argument InputMethodManager.isActive().
	 */
	public boolean keyboardActive(View view)
	{
		final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isActive();
	}

	public Handler getHandler()
	{
		return handler;
	}

	public void finishActivity()
	{
		finish();
	}

	/**
	 * overridePendingTransition is called after finish so that it applies to this activity's
	 * closing transition.
	 */
	public void finishActivity(int enterAnim, int exitAnim)
	{
		finish();
		activitySwitch(enterAnim, exitAnim);
	}

	public void activitySwitch(int enterAnimres, int exitAnimres)
	{
		overridePendingTransition(enterAnimres, exitAnimres);
	}

	/**
	 * Sets only the transition; the caller must finish the activity itself. The same holds for
	 * finishActivityLRBounce.
	 */
	public void finishActivityUD()
	{
		activitySwitch(R.anim.activity_close_anim_y,R.anim.activity_back_close_anim_y);
	}

	public void activitySwitchUD()
	{
		activitySwitch(R.anim.activity_open_anim_y,R.anim.activity_close_anim_y);
	}

	public void finishActivityLRBounce()
	{
		activitySwitch(R.anim.activity_close_anim_x_bounce,R.anim.activity_back_close_anim_x_bounce);
	}

	public void activitySwitchLRBounce()
	{
		activitySwitch(R.anim.activity_open_anim_x_bounce,R.anim.activity_close_anim_x_bounce);
	}

	public LinearLayout getLeftlayout()
	{
		return leftlayout;
	}

	/**
	 * Replaces the reference that setLeftMenu, setLeftMenuName and the title-edit toggles use; the
	 * view in the layout is not changed.
	 */
	public void setLeftlayout(LinearLayout leftlayout)
	{
		this.leftlayout = leftlayout;
	}

	public LinearLayout getRightlayout()
	{
		return rightlayout;
	}

	public void setRightlayout(LinearLayout rightlayout)
	{
		this.rightlayout = rightlayout;
	}

	public View getM_view()
	{
		return m_view;
	}
	/**
	 * Call this after onCreate has set m_view and before onPostCreate, so that
	 * mHelper.onPostCreate runs. mHelper is assigned first because setBehindContentView does
	 * nothing while it is null. The behind offset is 30% of getSW; with 1080 that is 324 px. One
	 * open listener serves both the primary and the secondary menu.
	 */
	public void createSlidingMenu(Bundle savedInstanceState)
	{
		mHelper = new SlidingActivityHelper(this);
		mHelper.registerAboveContentView(getM_view(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mHelper.onCreate(savedInstanceState);
		setBehindContentView(R.layout.fragment_leftmenu);
		FragmentTransaction leftFragementTransaction = getSupportFragmentManager().beginTransaction();
		Fragment leftFrag = new LeftSlidingMenuFragment();
		leftFragementTransaction.replace(R.id.main_left_fragment, leftFrag);
		leftFragementTransaction.commit();

		// customize the SlidingMenu
		SlidingMenu sm = mHelper.getSlidingMenu();
		sm.setSecondaryMenu(R.layout.fragment_leftmenu);
		sm.setMode(SlidingMenu.LEFT);
		int menuw=(int)(MyApplication.curApp().getSW()*0.3f);
		sm.setBehindOffset(menuw);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setFadeEnabled(true);
		sm.setBehindScrollScale(0.333f);
		sm.setSecondaryOnOpenListner(slidmenuopenlistener);
		sm.setOnOpenListener(slidmenuopenlistener);
		sm.setOnCloseListener(slidmenucloselistener);

	}
	/**
	 * close后的状态监听
	 */
	SlidingMenu.OnCloseListener slidmenucloselistener = new SlidingMenu.OnCloseListener()
	{
		public void onClose()
		{
			cover.setBackgroundColor(Color.TRANSPARENT);
			cover.setVisibility(View.GONE);
		}

	};
	/**
	 * open后的状态监听
	 */
	SlidingMenu.OnOpenListener slidmenuopenlistener = new SlidingMenu.OnOpenListener()
	{
		public void onOpen()
		{
			cover.setBackgroundColor(0x88000000);
			cover.setVisibility(View.VISIBLE);
		}
	};


	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		if (mHelper != null) 
		{
			mHelper.onPostCreate(savedInstanceState);
		}
	}

	/**
	 * Views not found in the activity's own hierarchy are looked up through the helper, which
	 * holds the menu layouts.
	 */
	@Override
	public View findViewById(int id)
	{
		View v = super.findViewById(id);
		if (v == null)
		{
			return mHelper.findViewById(id);
		}
		return v;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (mHelper != null)
		{
			mHelper.onSaveInstanceState(outState);
		}
	}

	/**
	 * Inflates with no parent and then goes through the View overload, so both overloads end in
	 * the same call.
	 */
	public void setContentView(int id)
	{
		setContentView(getLayoutInflater().inflate(id, null));
	}

	public void setBehindContentView(int id)
	{
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	public void setBehindContentView(View v)
	{
		setBehindContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * When no helper has been created, the view is silently dropped.
	 */
	public void setBehindContentView(View v, ViewGroup.LayoutParams params)
	{
		if (mHelper != null)
		{
			mHelper.setBehindContentView(v, params);
		}
	}

	public void toggle()
	{
		if (mHelper != null)
		{
			mHelper.toggle();
		}
	}

	public void showContent()
	{
		if (mHelper != null)
		{
			mHelper.showContent();
		}
	}

	public void showMenu()
	{
		if (mHelper != null)
		{
			mHelper.showMenu();
		}
	}

	public void showSecondaryMenu()
	{
		if (mHelper != null)
		{
			mHelper.showSecondaryMenu();
		}
	}

	public void setSlidingActionBarEnabled(boolean b)
	{
		if (mHelper != null)
		{
			mHelper.setSlidingActionBarEnabled(b);
		}
	}

	public SlidingActivityHelper getmHelper()
	{
		return mHelper;
	}
	/**
	 * Any key-up while the search box is visible closes it and consumes the event. Otherwise the
	 * helper gets the key first and super gets it only if the helper did not consume it.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean b;
		if (titleEdit.getVisibility() == View.VISIBLE)
		{
			hideTitleEdit();
			b=true;
		}
		else if (mHelper == null)
		{
			b=super.onKeyUp(keyCode, event);
		}
		else
		{
			b = mHelper.onKeyUp(keyCode, event);
			if (!b)
			{
				b=super.onKeyUp(keyCode, event);
			}
		}
		return b;
	}

	/**
	 * Hides the normal title-bar views and shows the search box, results and back button, with
	 * focus and a delayed keyboard. The list is cleared each time. The adapter is created once
	 * around the shared list and reused; the listeners are set again on every call, replacing the
	 * earlier ones.
	 */
	public void showTitleEdit()
	{
		leftlayout.setVisibility(View.GONE);
		rightlayout.setVisibility(View.GONE);
		title.setVisibility(View.GONE);
		titleEdit.setVisibility(View.VISIBLE);
		searchlist.setVisibility(View.VISIBLE);
		searchBack.setVisibility(View.VISIBLE);
		titleEdit.requestFocus();
		showInputWindow(titleEdit);
		list.clear();
		if (historyadapter == null)
		{
			historyadapter = new SeachHistoryAdapter(list, context);
			listsearchhistory.setAdapter(historyadapter);
		}
		historyadapter.notifyDataSetChanged();
		titleEdit.setOnKeyListener(editonkeylistener);
		listsearchhistory.setOnItemClickListener(listclickitem);
		searchBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hideTitleEdit();
				hideInputWindow(titleEdit);
			}
		});

	}

}
