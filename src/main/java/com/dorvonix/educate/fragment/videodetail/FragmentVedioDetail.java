/*
 * Shows one video's details, its comment thread and the play, download and comment actions.
 * intentData takes the VedioMode argument and the current user, findViews inflates the header, and
 * initUI fills that header, checks the local download store and asks for the first page of
 * comments. Each request kind has its own Handler, and each reply either updates the coin balance,
 * opens the player, starts a download or appends comments to the list behind the adapter. Pulling
 * up asks for the next page, keyed by the last shown comment id, while pulling down only ends the
 * spinner.
 */
package com.dorvonix.educate.fragment.videodetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.educate.activity.LoginActivity;
import com.dorvonix.educate.activity.VedioPayActivity;
import com.dorvonix.educate.activity.YKPlayerActivity;
import com.dorvonix.educate.adapter.VedioCommentAdapter;
import com.dorvonix.educate.base.BasePullRefreshListViewFragment;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.AllowPlayVedioMode;
import com.dorvonix.educate.mode.BaseMode;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.mode.VedioBBSContainerMode;
import com.dorvonix.educate.mode.VedioBBSMode;
import com.dorvonix.educate.mode.VedioMode;
import com.dorvonix.educate.util.FileUtils;
import com.dorvonix.educate.v2.R;
import com.ui.toast.XToast;
import com.dalridor.network.NM;
import com.dalridor.network.manager.AllowPlayVedioManager;
import com.dalridor.network.manager.GetVedioBBSManager;
import com.dalridor.network.manager.SendVedioBBSManager;
import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadManager;
import com.youku.service.download.OnCreateDownloadListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FragmentVedioDetail extends BasePullRefreshListViewFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private ImageView image_vediobg;
	private TextView text_time;
	private TextView text_vedioname;
	private TextView text_payinfo;
	private TextView text_playcount;
	private Button but_payorplay;
	private Button isdownload;
	private TextView text_title;
	private TextView bookinfo;
	/**
	 * Set in intentData from the "vedioMode" argument; initUI and onResume dereference it, so
	 * intentData must have run first.
	 */
	private VedioMode vediomode;
	VedioCommentAdapter adapter;
	/**
	 * Shared with the adapter and only ever appended to by getBbsHandler, so each page of comments
	 * is added after the ones already shown.
	 */
	List<VedioBBSMode> list = new ArrayList<VedioBBSMode>();
	private EditText et_comment;
	private Button btn_send;
	/**
	 * Text saved by beforeTextChanged, restored when an inserted run fails the pattern.
	 */
	private String tmp;
	/**
	 * Set just before restoring tmp so the setText call's own callbacks neither save that text
	 * again nor check it again; onTextChanged clears it once.
	 */
	private boolean resetText;
	private int cursorPos;
	private UserMode usermode;

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume and is also called directly by the reply handlers after they store
		// a new balance, which refreshes this line.
		text_payinfo.setText("你的播币:" + usermode.getBobi());
	}

	@Override
	public void initUI() {
		super.initUI();
		getTAIF().setLeftMenu("" + vediomode.getType_name(), 0, new View.OnClickListener() {// 设置左上角按钮效果

					@Override
					public void onClick(View v) {
						getTAIF().finishActivity();
						getTAIF().finishActivityLRBounce();
					}
				});
		adapter = new VedioCommentAdapter(ct, list);
		pullListView.setAdapter(adapter);
		pullListView.getRefreshableView().addHeaderView(detailHeadView);
		setHeadValue();
		// An empty id here (URL without the id_ pattern) is still looked up in the download store.
		String vid = getVidFromUrl(vediomode.getVedio_url());
		boolean havelocal = HaveLocal(vid);
		if (havelocal) {
			isdownload.setVisibility(View.GONE);
			// A copy already on the device plays without charge, so the download button is hidden
			// and the price shown is zero.
			but_payorplay.setText("播放(0播币)");
		} else {
			but_payorplay.setText("播放(" + vediomode.getVedio_price() + "播币)");
		}
		// Downloading costs ten times the play price, e.g. price 3 shows 30; onClick relies on
		// this text starting with "下载".
		isdownload.setText("下载(" + vediomode.getVedio_price() * 10 + "播币)");
		// Runs after setHeadValue, so this minutes-and-seconds text replaces the minutes text
		// written there.
		text_time.setText("" + getTime());
		getBBS("" + vediomode.getVedio_id(), null);
	}

	private String getTime() {
		// Treats vedio_time as seconds, e.g. 125 gives 2分5秒.
		int min = vediomode.getVedio_time() / 60;
		int ss = vediomode.getVedio_time() % 60;
		return min + "分" + ss + "秒";
	}

	private void getBBS(String vedioid, String lastbbsid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "" + usermode.getUserid());
		params.put("mobile", "" + usermode.getPhone());
		params.put("vedioid", vedioid);
		// Null on the first page; onPullUpToRefresh passes the last shown comment's id to get the
		// following page.
		params.put("lastbbsid", lastbbsid);
		GetVedioBBSManager manager = new GetVedioBBSManager(getBbsHandler, params, true);
		getTAIF().startTitleLoad();
		manager.get();
	}

	private void setHeadValue() {
		String imgurl = vediomode.getVedio_img_url();
		// Skips the image request for null or very short URLs, leaving whatever the layout shows.
		if (imgurl != null && imgurl.length() > 7) {
			NM.getInstance().getNwif().getImage(image_vediobg, imgurl, R.drawable.bookselfbg);
		}
		text_time.setText((vediomode.getVedio_time() / 1000 / 60) + "分钟");
		text_vedioname.setText("" + vediomode.getVedio_name());
		text_payinfo.setText("你的播币:" + usermode.getBobi());
		text_playcount.setText("播放次数:" + vediomode.getVedio_paly_count());
		text_title.setText("视频介绍");
		bookinfo.setText("" + vediomode.getVedio_info());
	}

	private View detailHeadView;

	@Override
	public void findViews() {
		super.findViews();
		// Every header view below is looked up in this inflated layout, which initUI later adds as
		// the list header.
		detailHeadView = View.inflate(ct, R.layout.view_vediodetail_head, null);
		image_vediobg = (ImageView) detailHeadView.findViewById(R.id.image_vediobg);
		text_time = (TextView) detailHeadView.findViewById(R.id.text_time);
		text_vedioname = (TextView) detailHeadView.findViewById(R.id.text_vedioname);
		text_payinfo = (TextView) detailHeadView.findViewById(R.id.text_payinfo);
		text_playcount = (TextView) detailHeadView.findViewById(R.id.text_playcount);

		but_payorplay = (Button) detailHeadView.findViewById(R.id.but_payorplay);
		isdownload = (Button) detailHeadView.findViewById(R.id.isdownload);

		text_title = (TextView) detailHeadView.findViewById(R.id.text_title);
		bookinfo = (TextView) detailHeadView.findViewById(R.id.bookinfo);
		et_comment = (EditText) detailHeadView.findViewById(R.id.et_comment);
		btn_send = (Button) detailHeadView.findViewById(R.id.btn_send);
	}

	@Override
	public void setViewListener() {
		but_payorplay.setOnClickListener(this);
		isdownload.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		pullListView.setOnRefreshListener(this);
		et_comment.addTextChangedListener(watcher);
	}

	@Override
	public void intentData(Bundle bundle) {
		if (getArguments() != null) {
			vediomode = (VedioMode) getArguments().getSerializable("vedioMode");
			usermode = MyApplication.curApp().getUserMode();
		}
	}

	/**
	 * onTextChanged requires any inserted run of three or more characters to match this pattern in
	 * full, otherwise the edit is undone.
	 */
	private final String reg = "^([a-z]|[A-Z]|[0-9]|[" + "\u2e80-\u9fff]|[\\p{Punct}\\p{P}\\s]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*"
			+ "[\\w])?|[wap.]{4}" + "|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[" + "http://]{7}|"
			+ "[ftp://]{6}$";
	private Pattern pattern = Pattern.compile(reg);

	/**
	 * 过滤emojo 和特殊字符 返回
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";//保留英文数字和中文
		Pattern p = Pattern.compile(regEx);
		return p.matcher(str).replaceAll("").trim();
	}

	private TextWatcher watcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!resetText) {
				if (count >= 3) {// 表情符号的字符长度最小为3
					// Checks only the newly inserted characters, not the whole field.
					CharSequence input = s.subSequence(start, start + count);
					Matcher matcher = pattern.matcher(input.toString());
					if (!matcher.matches()) {
						resetText = true;
						et_comment.setText(tmp);
						et_comment.invalidate();// 清除光标重置问题
						XToast.getInstance().ShowToastFail("不支持表情输入");
					}
				}
			} else {
				resetText = false;
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (!resetText) {
				// Called before each change, so tmp always holds the text as it was before the
				// current edit.
				cursorPos = et_comment.getSelectionEnd();
				tmp = s.toString();// 这里必须用toString()，如果用s的话相当于一个引用,下面et.setText(s)的时候s的值已经被变化了
			}
		}

		public void afterTextChanged(Editable s) {
		}
	};

	Handler allowplayHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 9100 carries the AllowPlayVedioMode reply and 9404 a VolleyError; both paths end the
			// pull-refresh spinner below.
			if (msg.what == 9100) {
				AllowPlayVedioMode mode = (AllowPlayVedioMode) msg.obj;
				XToast.getInstance().ShowToastSuc("" + mode.getNetMessage());
				// Only an allowed reply stores the returned balance and opens the player;
				// otherwise the server message toast is all the user sees.
				if (mode.getIsallow() == 1) {
					MyApplication.curApp().getUserMode().setBobi(mode.getBobi());
					onResume();
					String vid = getVidFromUrl(vediomode.getVedio_url());
					boolean havelocal = HaveLocal(vid);
					vediomode.getVedio_price();
					Intent intent = new Intent(ct, YKPlayerActivity.class);
					intent.putExtra("vedioMode", vediomode);
					// Tells the player whether to use the downloaded copy, checked again here
					// since the state may have changed since the click.
					intent.putExtra("isFromLocal", havelocal);
					intent.putExtra("vid", vid);
					ct.startActivity(intent);
				}
				getTAIF().stopTitleLoad();
			} else if (msg.what == 9404) {
				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
			pullListView.onRefreshComplete();
		}
	};
	Handler allowDownloadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 9100) {
				AllowPlayVedioMode mode = (AllowPlayVedioMode) msg.obj;
				XToast.getInstance().ShowToastSuc("" + mode.getNetMessage());
				if (mode.getIsallow() == 1) {
					String fileName = getIsDownLoadFileName();//获取这个视频的isdowm标志
					// Storing 1 in the per-video flag file makes later download clicks start the
					// download directly without another charge.
					FileUtils.setIntValue(ct, fileName, 1);//设计这个视频的isdowm标志为1
					MyApplication.curApp().getUserMode().setBobi(mode.getBobi());
					onResume();
					doDownload(vediomode);
				} else {
					// A refused download sends the user to the top-up screen.
					Intent intent = new Intent(ct, VedioPayActivity.class);
					ct.startActivity(intent);
					getTAIF().activitySwitchLRBounce();
				}
				getTAIF().stopTitleLoad();
			} else if (msg.what == 9404) {
				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
			pullListView.onRefreshComplete();
		}
	};

	Handler getBbsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 9100) {
				VedioBBSContainerMode mode = (VedioBBSContainerMode) msg.obj;
				// An empty page only shows the server's message; nothing is appended.
				if (mode.getList().size() == 0) {
					XToast.getInstance().ShowToastSuc("" + mode.getNetMessage());
				}
				list.addAll(mode.getList());
				adapter.notifyDataSetChanged();
				getTAIF().stopTitleLoad();
			} else if (msg.what == 9404) {
				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
			pullListView.onRefreshComplete();
		}
	};
	Handler sendBbsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A posted comment is not added to the list and the spinner is not touched; only the
			// toast and title loading change.
			if (msg.what == 9100) {
				BaseMode mode = (BaseMode) msg.obj;
				XToast.getInstance().ShowToastSuc("" + mode.getNetMessage());
				getTAIF().stopTitleLoad();
			} else if (msg.what == 9404) {
				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
		}
	};

	public boolean HaveLocal(String vid) {
		boolean ishave=false;
		// Any failure while reading the store, such as a null map, falls through with ishave still
		// false.
		try {
			
			DownloadManager downloadManager = DownloadManager.getInstance();
			Iterator iter = downloadManager.getDownloadedData().entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				DownloadInfo info = (DownloadInfo) entry.getValue();
				// Matches on the video id taken from the URL, stopping at the first downloaded
				// entry with that id.
				boolean b = info.videoid.equals(vid);
				if (b) {
					ishave=true;
					break;
				}
			}
		} catch (Exception e) {
		}
		return ishave;
	}

	/*
	 * 根据访问URL获取VID id_XXXXXXXXXXXX.html
	 */
	private String getVidFromUrl(String vediourl) {
		String vedioId = "";
		try {
			// For ".../id_XMTIz.html" the lazy group yields "XMTIz"; with no match, or a null URL
			// caught below, the result stays "".
			String pattern = "id_(.*?).html";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(vediourl);
			if (m.find()) {
				vedioId = m.group(1);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return vedioId;
	}

	private void isallowPlay(int cutbobi, String vedioid) {
		// Prices of zero or less never reach the server; the user only gets a toast.
		if (cutbobi <= 0) {
			XToast.getInstance().ShowToastFail("消耗播币不能小于0");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "" + usermode.getUserid());
		params.put("mobile", "" + usermode.getPhone());
		params.put("vedioid", vedioid);
		// cutbobi is the number of coins the server is asked to deduct for this play.
		params.put("cutbobi", "" + cutbobi);
		AllowPlayVedioManager manager = new AllowPlayVedioManager(allowplayHandler, params, true);
		getTAIF().startTitleLoad();
		manager.get();
	}

	private void isallowDown(int cutbobi, String vedioid) {
		if (cutbobi <= 0) {
			XToast.getInstance().ShowToastFail("消耗播币不能小于0");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "" + usermode.getUserid());
		params.put("mobile", "" + usermode.getPhone());
		params.put("vedioid", vedioid);
		params.put("cutbobi", "" + cutbobi);
		// Uses the same allow endpoint as playing, but the reply goes to allowDownloadHandler.
		AllowPlayVedioManager manager = new AllowPlayVedioManager(allowDownloadHandler, params, true);
		getTAIF().startTitleLoad();
		manager.get();
	}

	public void onClick(View v) {
		// 登录状态检测
		if (usermode.getUserid() <= 0) {
			String text = ct.getResources().getString(R.string.noneLoginToast);
			XToast.getInstance().ShowToastFail(text);
			getActivity().finish();
			// 跳转到登录页面
			Intent intent = new Intent(ct, LoginActivity.class);
			ct.startActivity(intent);
			getTAIF().activitySwitchUD();
			return;
		}
		if (v == but_payorplay) {
			String vid = getVidFromUrl(vediomode.getVedio_url());
			boolean havelocal = HaveLocal(vid);
			int price = vediomode.getVedio_price();
			// Lacking coins only blocks a video that isn't stored locally, e.g. price 5 with
			// balance 3 and no download opens the top-up screen.
			if (price > usermode.getBobi()&&!havelocal) {
				XToast.getInstance().ShowToastFail("该次去广告播放需要" + price + "播币，你的播币不够，请充值");
				Intent intent = new Intent(ct, VedioPayActivity.class);
				ct.startActivity(intent);
				getTAIF().activitySwitchLRBounce();
				return;
			}
			if (havelocal) {
				Intent intent = new Intent(ct, YKPlayerActivity.class);
				intent.putExtra("vedioMode", vediomode);
				intent.putExtra("isFromLocal", havelocal);
				intent.putExtra("vid", vid);
				ct.startActivity(intent);
			} else {
				// Not local and affordable: the server charges the price and allowplayHandler
				// opens the player on success.
				isallowPlay(price, "" + vediomode.getVedio_id());
				return;
			}

		} else if (v == btn_send) {
			try {
				String content = et_comment.getText().toString();
				// The length check runs on the raw text, before stringFilter removes characters,
				// so the text that is sent can be shorter than five.
				if(content!=null&&content.length()>=5){
					content=stringFilter(content);
					et_comment.setText("");
					content = URLEncoder.encode(content, "UTF-8");
					String nickname = URLEncoder.encode("" + usermode.getUsername(), "UTF-8");
					// Only the last path segment of the avatar URL is sent, e.g. ".../img/a.png"
					// sends "a.png".
					int lastidx=usermode.getHeadurl().lastIndexOf("/")+1;
					String headurl = URLEncoder.encode("" + usermode.getHeadurl().substring(lastidx, usermode.getHeadurl().length()), "UTF-8");
					
					Map<String, String> params = new HashMap<String, String>();
					params.put("id", "" + usermode.getUserid());
					params.put("mobile", "" + usermode.getPhone());
					params.put("vedioid", "" + vediomode.getVedio_id());
					params.put("vediotype", "" + vediomode.getVedio_type());
					params.put("userhead", "" + headurl);
					params.put("usernickname", "" + nickname);
					params.put("content", "" + content);
					SendVedioBBSManager manager = new SendVedioBBSManager(sendBbsHandler, params, true);
					getTAIF().startTitleLoad();
					manager.get();
				}else{
					XToast.getInstance().ShowToastFail("评论内容需要大于5个字");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v == isdownload) {//如果点击了isdownload按钮
			
			// 检查播币是够足够下载
			String buttext = "" + isdownload.getText();
			int price = vediomode.getVedio_price();
			String fileName = getIsDownLoadFileName();
			// Reads the per-video flag written by allowDownloadHandler; 2 is the default when
			// nothing was stored.
			int isallow = FileUtils.getIntValue(ct, fileName, 2);
			// The text starts with "下载" as set in initUI.
			if (buttext.startsWith("下载")) {
				if (isallow == 1) {//1代表允许下载
					doDownload(vediomode);
				} else {//如果为2，代表不允许下载
					// Asks the server to charge ten times the play price before downloading.
					isallowDown(price * 10, "" + vediomode.getVedio_id());
				}
				
			} else {
				XToast.getInstance().ShowToastFail("已经下载");
			}

		}
	}

	private String getIsDownLoadFileName() {// 唯一标识文件是否下载过
		// One flag file per video id, e.g. id 42 gives "vedioisdownload_42.text".
		String fileName = "vedioisdownload_" + vediomode.getVedio_id() + ".text";
		return fileName;
	}

	private void doDownload(VedioMode vediomode) {// 下载
		String vid = getVidFromUrl(vediomode.getVedio_url());
		DownloadManager d = DownloadManager.getInstance();
		// Starts the download under the URL's video id and the video name; the finish callback is
		// empty, so nothing on this screen updates when it completes.
		d.createDownload("" + vid, "" + vediomode.getVedio_name(), new OnCreateDownloadListener() {

			@Override
			public void onfinish(boolean isNeedRefresh) {
			}
		});
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Posted through the host handler so the spinner is ended after this refresh callback
		// returns; no data is reloaded.
		getTAIF().getHandler().post(new Runnable() {

			@Override
			public void run() {
				pullListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		VedioBBSMode mode=null;
		try {
			// If the list is empty, getItem is asked for index -1; if that throws, mode stays null
			// and the first page is requested.
			mode=adapter.getItem(adapter.getCount()-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getBBS("" + vediomode.getVedio_id(), mode==null?null:"" + mode.getBbsid());
	}

}
