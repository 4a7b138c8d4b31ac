/*
 * Shows and edits the signed-in user's profile on a pull-to-zoom screen: nickname, phone,
 * registration and VIP end dates, score, bobi balance and head image. One UserMode, read from the
 * application in initView, fills the widgets and supplies the id and mobile for every request. The
 * nickname button toggles between editing and sending a ModifyNickNameManager request, whose reply
 * lands in modifynicknameHandler. Tapping the head opens a two-item menu that starts a camera or
 * gallery crop; the result comes back through acResult to onPhotoCropped, which uploads the file
 * and reports progress through headUploadCallback.
 */
package com.dorvonix.educate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import org.json.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dorvonix.educate.activity.MainActivity;
import com.dorvonix.educate.activity.VedioPayActivity;
import com.dorvonix.educate.base.BaseFragment;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.PopMenuMode;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.util.P;
import com.dorvonix.educate.util.T;
import com.dorvonix.educate.util.TimeUtil;
import com.dorvonix.educate.util.XActivityManager;
import com.dorvonix.educate.v2.R;
import com.dorvonix.widget.CircleImageView;
import com.ui.dialog.PopDialog;
import com.ui.toast.XToast;
import com.dalridor.network.NM;
import com.dalridor.network.UploadFileCallback;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.network.manager.ModifyNickNameManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;

public class FragmentUserCenter extends BaseFragment implements
		View.OnClickListener, PopDialog.OnPopMenuClick,CropHandler {
	public static final String TAG = "FragmentUserCenter";
	private Button but_modifyusername;
	private EditText et_user_name;
	private TextView text_phone_num, text_retisttime, text_vipendtime,text_myscore,text_mybobi;
	private RelativeLayout exit_layout, mybookshelf_layout, myvedio_layout,buybobi_layout;
	private PullToZoomScrollViewEx pullscrollview;
	private UserMode usermode;
	private CircleImageView iv_user_head;
	/**
	 * Crop settings shared by both menu intents, the crop callbacks and onDestroy; its uri is the
	 * file that is read back and uploaded. It is created in initUI, so the menu and crop paths
	 * depend on initUI having run.
	 */
	private CropParams mCropParams;

	/**
	 * onMenuClick compares the chosen name against these same literals, so a label changed here
	 * must also be changed there.
	 */
	private static final String[] menu = { "拍照", "本地选择" };

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_usercenter, null);
		// Attaches the head, zoom and content sub-layouts to the scroll view, so lookups on
		// rootView for views inside them work only after this call.
		loadViewForCode();
		usermode = MyApplication.curApp().getUserMode();
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Score and bobi are read again on every resume, while the other fields are set only once,
		// in initUI.
		text_myscore.setText("我的积分:"+usermode.getScore());
        text_mybobi.setText("我的播币:"+usermode.getBobi());
	}

	@Override
	public void initUI() {
		super.initUI();
		mybookshelf_layout.setVisibility(View.GONE);
		myvedio_layout.setVisibility(View.GONE);
		mCropParams = new CropParams();
		mCropParams.outputX = 100;
		mCropParams.outputY = 100;

		T.setByteMaxLength(et_user_name, 16);
		// Without a head URL, the layout's own image stays in place; with one, the image is
		// requested and default_head is passed along with it.
		if (usermode.getHeadurl() != null && usermode.getHeadurl().length() > 0) {
			NM.getInstance()
					.getNwif()
					.getImage(iv_user_head, usermode.getHeadurl(),
							R.drawable.default_head);
		}
		et_user_name.setText("" + usermode.getUsername());
		text_phone_num.setText("" + usermode.getPhone());
		// Times are multiplied by 1000L so the product is computed as a long; as an int, a value
		// such as 1500000000 * 1000 would overflow past about 2.1 billion.
		text_retisttime.setText(""
				+ TimeUtil.getInstance().conLongtimeToSting(
						usermode.getRegisttime()*1000L));
		// Only an isvip of 0 shows the not-VIP text; any other value, negatives included, shows
		// the end date.
		if(usermode.getIsvip()==0){
			text_vipendtime.setText("不是VIP");
		}else{
			text_vipendtime.setText(""
					+ TimeUtil.getInstance().conLongtimeToSting(
							usermode.getVipend()*1000L));
		}
		text_myscore.setText("我的积分:"+usermode.getScore());
        text_mybobi.setText("我的播币:"+usermode.getBobi());

	}

	@Override
	public void findViews() {
		pullscrollview = (PullToZoomScrollViewEx) rootView
				.findViewById(R.id.scroll_view);

		iv_user_head = (CircleImageView) rootView
				.findViewById(R.id.iv_user_head);
		et_user_name = (EditText) rootView.findViewById(R.id.et_user_name);
		but_modifyusername = (Button) rootView
				.findViewById(R.id.but_modifyusername);
		text_phone_num = (TextView) rootView.findViewById(R.id.text_phone_num);
		text_retisttime = (TextView) rootView
				.findViewById(R.id.text_retisttime);
		text_vipendtime = (TextView) rootView
				.findViewById(R.id.text_vipendtime);
		text_myscore = (TextView) rootView.findViewById(R.id.text_myscore);
		text_mybobi = (TextView) rootView.findViewById(R.id.text_mybobi);
		mybookshelf_layout = (RelativeLayout) rootView
				.findViewById(R.id.mybookshelf_layout);
		myvedio_layout = (RelativeLayout) rootView
				.findViewById(R.id.myvedio_layout);
		exit_layout = (RelativeLayout) rootView.findViewById(R.id.exit_layout);
		buybobi_layout = (RelativeLayout)rootView.findViewById(R.id.buybobi_layout);
	}

	@Override
	public void setViewListener() {
		mybookshelf_layout.setOnClickListener(this);
		myvedio_layout.setOnClickListener(this);
		exit_layout.setOnClickListener(this);
		iv_user_head.setOnClickListener(this);
		but_modifyusername.setOnClickListener(this);
		buybobi_layout.setOnClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {

	}

	/**
	 * Result of the nickname request. what NET_COME carries a UserMode and NET_FAIL a VolleyError. On
	 * success the name is written to the shared app user so other screens pick it up.
	 */
	Handler modifynicknameHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any other what value is ignored and leaves the progress indicator as it is.
			if (msg.what == HttpBaseManager.NET_COME) {
				// This reply object shadows the field; only its message and username are read.
				UserMode usermode = (UserMode) msg.obj;
				XToast.getInstance().ShowToastSuc(
						"" + usermode.getNetMessage());
				MyApplication.curApp().getUserMode()
						.setUsername(usermode.getUsername());
				getTAIF().hideProgress();
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().hideProgress();
				XToast.getInstance().ShowToastFail(
						"网络异常" + ve.toString());
			}

		}

	};

	@Override
	public void onClick(View v) {
		if (v == but_modifyusername) {
			try {
				// The button doubles as a toggle. Labelled 修改昵称, it only enables editing below.
				// Labelled 完成, it first validates and sends the name, and the toggle below then
				// locks the box again.
				if (but_modifyusername.getText().equals("完成")) {
					String newnickname = et_user_name.getText().toString();
					// Length is counted in GBK bytes: two per Chinese character and one per ASCII
					// letter. So "abcd" (4 bytes) is rejected and four Chinese characters (8
					// bytes) pass. Rejection returns before the toggle, leaving the box editable.
					if (newnickname == null
							|| newnickname.getBytes("GBK").length < 8) {
						XToast.getInstance().ShowToastFail(
								"请输入修改昵称（8-18）");
						return;
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put("mobile", usermode.getPhone());
					params.put("id", "" + usermode.getUserid());
					// If encoding fails, m_nickname is left out and the request is still sent
					// without it.
					try {
						params.put("m_nickname",
								URLEncoder.encode(newnickname, "UTF-8"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					ModifyNickNameManager manager = new ModifyNickNameManager(
							modifynicknameHandler, params, false);
					manager.get();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// This runs after a send and after any caught exception alike, so the box is locked
			// again and relabelled even when the request could not be built.
			et_user_name.setEnabled(!et_user_name.isEnabled());
			if (et_user_name.isEnabled()) {
				but_modifyusername.setText("完成");
				getTAIF().showInputWindow(et_user_name);
			} else {
				but_modifyusername.setText("修改昵称");
			}

		} else if (v == iv_user_head) {

			PopDialog pd = new PopDialog(ct);
			pd.setAnimationStyle(R.style.AnimationPopDialogBottomIn);
			for (int i = 0; i < menu.length; i++) {
				PopMenuMode pdm = new PopMenuMode();
				pdm.name = menu[i];
				pd.addMenuname(pdm);
			}
			pd.showBottom(iv_user_head);
			pd.setClicklistener(this);

		} else if (v == exit_layout) {
			MyApplication.curApp().setUser(null);
			XActivityManager.getInstance().exit();
			Intent intent = new Intent(ct, MainActivity.class);
			ct.startActivity(intent);

		}else if (v == buybobi_layout){
			Intent intent = new Intent(ct, VedioPayActivity.class);
			ct.startActivity(intent);
			getTAIF().activitySwitchLRBounce();
		}
	}

	private void loadViewForCode() {
		PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) rootView
				.findViewById(R.id.scroll_view);
		View headView = LayoutInflater.from(ct).inflate(
				R.layout.fragment_usercenter_head_view, null, false);
		View zoomView = LayoutInflater.from(ct).inflate(
				R.layout.fragment_usercenter_zoom_view, null, false);
		View contentView = LayoutInflater.from(ct).inflate(
				R.layout.fragment_usercenter_content_view, null, false);
		scrollView.setHeaderView(headView);
		scrollView.setZoomView(zoomView);
		scrollView.setScrollContentView(contentView);
	}

	@Override
	public void onMenuClick(PopMenuMode menumode) {
		// A name matching neither literal does nothing.
		if (menumode.name.equals("拍照")) {
			Intent intent = CropHelper.buildCaptureIntent(mCropParams.uri);
			// The request is started on the host activity, not on the fragment; acResult is where
			// this class takes the result over, and CropHelper's request codes let handleResult
			// recognize it.
			getActivity().startActivityForResult(intent,
					CropHelper.REQUEST_CAMERA);
		} else if (menumode.name.equals("本地选择")) {
			getActivity().startActivityForResult(
					CropHelper.buildCropFromGalleryIntent(mCropParams),
					CropHelper.REQUEST_CROP);
		}
	}

	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}

	@Override
	public void onDestroy() {
		// The cached crop file is deleted before teardown; mCropParams is null only if initUI
		// never ran.
		if (getCropParams() != null) {
			CropHelper.clearCachedCropFile(getCropParams().uri);
		}
		super.onDestroy();
	}

	@Override
	public void acResult(int requestCode, int resultCode, Intent data) {
		// CropHelper checks the request code and answers through this class's CropHandler methods:
		// onPhotoCropped, onCropCancel or onCropFailed.
		CropHelper.handleResult(this, requestCode, resultCode, data);
	}

	/**
	 * The ring angle drawn on the head image is the upload progress display, and every ending
	 * branch resets it to 0.
	 */
	UploadFileCallback headUploadCallback = new UploadFileCallback() {

		@Override
		public void onStart() {
			getTAIF().startTitleLoad();
		}

		@Override
		public void onFinish(String result) {
			getTAIF().stopTitleLoad();
			iv_user_head.setAngle(0);
			iv_user_head.postInvalidate();
			P.debuge(TAG, result);

			try {
				JSONObject j = new JSONObject(result);
				// The server returns the new head URL in m_em. Values of 7 characters or fewer mean
				// the upload was refused, and the stored URL is kept.
				String headurl = j.optString("m_em");
				if (headurl != null && headurl.length() > 7) {
					MyApplication.curApp().getUserMode().setHeadurl(headurl);
					XToast.getInstance().ShowToastSuc("上传头像成功");
				} else {
					XToast.getInstance().ShowToastFail("上传头像失败");
				}
			} catch (Exception e) {
				XToast.getInstance().ShowToastFail("上传头像失败(" + e.toString() + ")");
				e.printStackTrace();
			}
		}

		@Override
		public void onFail(Exception e) {
			getTAIF().stopTitleLoad();
			iv_user_head.setAngle(0);
			XToast.getInstance().ShowToastFail(
					"上传头像失败(" + e.toString() + ")");
		}

		@Override
		public void onProgress(int total, int current) {
			// Casting to float avoids integer division, since 360 / 2000 in ints is 0. With total
			// 2000 and current 500, temp is 0.18 and the angle is 90 degrees.
			float temp = 360 / (float) total;

			iv_user_head.setAngle((int) (current * temp));
			iv_user_head.postInvalidate();
			P.debuge(TAG, "total=" + total + " current=" + current + " "
					+ (current * temp));
		}

		@Override
		public void onCancel() {
			getTAIF().stopTitleLoad();
			iv_user_head.setAngle(0);
		}
	};

	RequestCallBack<String> uploadfilecallback = new RequestCallBack<String>() {

		@Override
		public void onStart() {
			getTAIF().startTitleLoad();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			float temp = 360 / (float) total;

			iv_user_head.setAngle((int) (current * temp));
			iv_user_head.postInvalidate();
		}

		@Override
		public void onFailure(HttpException exception, String message) {
			getTAIF().stopTitleLoad();
			XToast.getInstance().ShowToastFail(
					"上传头像失败(" + exception.toString() + ")");
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			P.debuge(TAG, responseInfo.result);
		}

	};

	@Override
	public void onPhotoCropped(Uri uri) {
		// The uri argument is not read; both the preview and the upload use mCropParams.uri.
		Bitmap bm = CropHelper.decodeUriAsBitmap(ct, mCropParams.uri);
		iv_user_head.setImageBitmap(bm);

		// The upload is tied to the user through id and mobile; the server's reply is handled in
		// headUploadCallback.onFinish.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "" + usermode.getUserid());
		params.put("mobile", usermode.getPhone());
		NM.getInstance().getNwif()
				.upLoadFile(mCropParams.uri.getPath(), params, headUploadCallback);
	}

	@Override
	public void onCropCancel() {
		XToast.getInstance().ShowToastFail("onCropCancel");
	}

	@Override
	public void onCropFailed(String message) {
		XToast.getInstance()
				.ShowToastFail("onCropFailed");
	}

	@Override
	public Activity getContext() {
		return getActivity();
	}
}
