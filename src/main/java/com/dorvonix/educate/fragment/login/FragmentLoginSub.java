/*
 * Phone-number login and registration screen. The user requests an SMS code, which locks the code
 * button and phone field for ninety seconds through TimeCount. An incoming SMS can fill in the
 * code automatically. The "下一步" title action then submits mobile, code and ycode. On success the
 * phone and user id are saved, the activity stack is exited and MainActivity starts. Tapping the
 * head image offers camera or gallery, and the chosen picture is cropped through CropHelper and
 * shown in the image.
 */
package com.dorvonix.educate.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.receive.sms.SmsMatch;
import com.receive.sms.SmsMode;
import com.receive.sms.SmsReceive;
import com.dorvonix.educate.activity.MainActivity;
import com.dorvonix.educate.base.BaseFragment;
import com.dorvonix.educate.mode.PopMenuMode;
import com.dorvonix.educate.mode.SmsCodeMode;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.util.Const;
import com.dorvonix.educate.util.FileUtils;
import com.dorvonix.educate.util.T;
import com.dorvonix.educate.util.XActivityManager;
import com.dorvonix.educate.v2.R;
import com.dorvonix.widget.CircleImageView;
import com.ui.dialog.PopDialog;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetCodeManager;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.network.manager.RegistOrLoginManager;

import java.util.HashMap;
import java.util.Map;

import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;

public class FragmentLoginSub extends BaseFragment implements View.OnClickListener,PopDialog.OnPopMenuClick,CropHandler{
	private static final String TAG="FragmentLoginSub";
	/**
	 * 1000*90 = 90000 ms, that is 90 seconds. It is used both as the countdown length and as the
	 * title loader timeout.
	 */
	private static final int GET_CODE_TIMEOUT=1000*90;
	/**
	 * Index 0 opens the camera and index 1 the gallery in onMenuClick, which matches by label
	 * text, so the labels and that method must change together.
	 */
	private static final String[] menu=new String[]{"拍照","本地选择"};

	private CircleImageView headimage;
	private EditText et_phonenumber;
	private Button btn_get_code;
	private EditText et_code;
	private EditText et_ycode;
	private CropParams mCropParams;

	private TimeCount timer;
	private String phonenum;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_loginsub, null);

		// Registering here lets an SMS that arrives while the screen is shown reach smsHandler.
		SmsReceive.getInstence().registSmsReceive(ct, smsHandler);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void initUI() {
		super.initUI();

		mCropParams=new CropParams();
		// Cropped output is requested at 100 by 100.
		mCropParams.outputX=100;
		mCropParams.outputY=100;

		// With a 1000 ms interval, onTick updates the button about once per second. The button and
		// field views must already be found before the timer starts.
		timer=new TimeCount(GET_CODE_TIMEOUT, 1000);
		timer.setTempbut(btn_get_code);
		timer.setEdit(et_phonenumber);
	}

	@Override
	public void findViews() {
		headimage=(CircleImageView) rootView.findViewById(R.id.headimage);
		et_phonenumber=(EditText) rootView.findViewById(R.id.et_phonenumber);
		btn_get_code=(Button) rootView.findViewById(R.id.btn_get_code);
		et_code=(EditText) rootView.findViewById(R.id.et_code);
		et_ycode=(EditText) rootView.findViewById(R.id.et_ycode);
	}

	@Override
	public void setViewListener() {
		headimage.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);
	}
	
	public void pulldowndistance(int distance)
	{
		// The pull distance is passed directly as the angle, and postInvalidate schedules the
		// redraw.
		headimage.setAngle(distance);
		headimage.postInvalidate();
	}


	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {

	}


	Handler smsHandler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 999 carries an SmsMode from SmsReceive. Only a non-empty code extracted by
			// SmsMatch overwrites the code field.
			if(msg.what==999)
			{
				SmsMode smsmode=(SmsMode) msg.obj;
				String smscode=SmsMatch.matchRegistCode(smsmode.body);
				if(smscode!=null&&smscode.length()>0)
				{
					et_code.setText(""+smscode);
					et_code.postInvalidate();
				}
			}else if(msg.what==HttpBaseManager.NET_COME)
			{
				getTAIF().stopTitleLoad();
			}else if(msg.what==HttpBaseManager.NET_FAIL)
			{
				getTAIF().stopTitleLoad();
			}
		}

	};


	Handler getcodeHandler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==HttpBaseManager.NET_COME)
			{
				SmsCodeMode smsmode=(SmsCodeMode) msg.obj;
				XToast.getInstance().ShowToastSuc(""+smsmode.getNetMessage());
				getTAIF().stopTitleLoad();
			}else if(msg.what==HttpBaseManager.NET_FAIL)
			{
				VolleyError ve=(VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("获取验证码网络异常"+ve.toString());
				// CountDownTimer.cancel does not call onFinish, so onFinish is called directly to
				// restore the button text and re-enable input. cancel then stops the remaining
				// ticks.
				timer.onFinish();
				timer.cancel();
			}
		}

	};


	Handler registAndLoginHandler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==HttpBaseManager.NET_COME)
			{
				UserMode mode=(UserMode) msg.obj;
				XToast.getInstance().ShowToastSuc(""+mode.getNetMessage());
				getTAIF().stopTitleLoad();
				// A response without a phone only shows the toast and stays on this screen. With a
				// phone, the phone and user id are stored under the Const keys before navigating.
				if(mode.getPhone()!=null&&mode.getPhone().length()>0)
				{
					FileUtils.setStringValue(ct,Const.PhoneNumAdd, mode.getPhone());
					FileUtils.setIntValue(ct, Const.UserIdAdd, mode.getUserid());

					//页面跳转
					XActivityManager.getInstance().exit();
					Intent intent=new Intent(ct,MainActivity.class);
					ct.startActivity(intent);
				}
			}else if(msg.what==HttpBaseManager.NET_FAIL)
			{
				VolleyError ve=(VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("登陆、注册网络异常"+ve.toString());
			}
		}

	};





	/**
	 * Locks btn_get_code and the phone field while counting down and unlocks both in onFinish.
	 * setTempbut and setEdit must be called before start.
	 */
	private class TimeCount extends CountDownTimer {

		private Button tempbut;
		private EditText edit;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔    
		}
		@Override    
		public void onFinish() {// 计时完毕时触发    
			tempbut.setText("获取验证码");  
			tempbut.setClickable(true);
			tempbut.setEnabled(true);
			edit.setEnabled(true);
		}
		@Override    
		public void onTick(long millisUntilFinished) {// 计时过程显示    
			tempbut.setClickable(true);
			// Integer division drops the remainder. For example, 45300 ms left gives 45, shown as
			// "45秒验证".
			tempbut.setText(millisUntilFinished /1000+"秒验证");    
			tempbut.setEnabled(false);
			tempbut.setClickable(false);
			edit.setEnabled(false);
		}
		public Button getTempbut() {
			return tempbut;
		}
		public void setTempbut(Button tempbut) {
			this.tempbut = tempbut;
		}
		public EditText getEdit() {
			return edit;
		}
		public void setEdit(EditText edit) {
			this.edit = edit;
		}
	}


	@Override
	public void onClick(View v) {
		if(v==btn_get_code)
		{
			phonenum=et_phonenumber.getText().toString();

			// Validation happens before the timer starts, so an invalid number leaves the button
			// usable.
			if(!T.matePhoneNumber(phonenum))
			{
				XToast.getInstance().ShowToastFail("你输入的手机号码不正确");
			}else
			{
				getTAIF().startTitleLoad(GET_CODE_TIMEOUT);
				// The timer starts before the request, so the button locks at once. getcodeHandler
				// unlocks it again on network failure.
				timer.start();

				Map<String, String> params=new HashMap<String, String>();
				params.put("mobile", phonenum);
				GetCodeManager getcodemanager=new GetCodeManager(getcodeHandler, params, false);
				getcodemanager.get();

				getTAIF().startTitleLoad();
			}
		}else if(v==headimage)
		{
			PopDialog pd=new PopDialog(ct);
			pd.setAnimationStyle(R.style.AnimationPopDialogBottomIn);
			// One popup entry is added per menu label, in array order.
			for(int i=0;i<menu.length;i++){
				PopMenuMode pdm=new PopMenuMode();
				pdm.name=menu[i];
				pd.addMenuname(pdm);
			}
			pd.showBottom(headimage);
			pd.setClicklistener(this);
		}
	}



	@Override
	public void clickTitleMenu(String name) {
		// Only the "下一步" item is handled; any other title name is ignored.
		if("下一步".equals(name))
		{
			String code=et_code.getText().toString();
			phonenum=et_phonenumber.getText().toString();
			String ycode=et_ycode.getText().toString();

			if(!T.matePhoneNumber(phonenum))
			{
				XToast.getInstance().ShowToastFail("你输入的手机号码不正确");
			}else if(code==null||code.length()<=0)
			{
				XToast.getInstance().ShowToastFail("请输入验证码");
			}else
			{
				Map<String, String> params=new HashMap<String, String>();
				params.put("mobile", phonenum);
				params.put("code", code);
				params.put("ycode", ycode);
				
				RegistOrLoginManager manager=new RegistOrLoginManager(registAndLoginHandler, params, false);
				manager.get();
				
				getTAIF().startTitleLoad();
			}
		}
	}

	
	@Override
	public void acResult(int requestCode, int resultCode, Intent data) {
		// CropHelper.handleResult reports back through this CropHandler's onPhotoCropped,
		// onCropCancel or onCropFailed.
		CropHelper.handleResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		// Decodes from mCropParams.uri, the same URI the capture and crop intents were built with.
		headimage.setImageBitmap(CropHelper.decodeUriAsBitmap(ct, mCropParams.uri));
	}

	/**
	 * A cancelled or failed crop leaves the head image unchanged.
	 */
	@Override
	public void onCropCancel() {
	}

	@Override
	public void onCropFailed(String message) {
	}

	@Override
	public CropParams getCropParams() {
		// Returns the single instance built in initUI, so capture, crop and decoding all share its
		// uri and 100 by 100 size.
		return mCropParams;
	}

	@Override
	public Activity getContext() {
		return getActivity();
	}

	@Override
	public void onMenuClick(PopMenuMode menumode) {
		// The camera writes to mCropParams.uri under REQUEST_CAMERA. The gallery path crops
		// directly under REQUEST_CROP. Both start from the host activity, and their results are
		// handled in acResult.
		if(menumode.name.equals(menu[0])){

			Intent intent = CropHelper.buildCaptureIntent(mCropParams.uri);
			getActivity().startActivityForResult(intent,CropHelper.REQUEST_CAMERA);
		}else if(menumode.name.equals(menu[1]))
		{

			getActivity().startActivityForResult(CropHelper.buildCropFromGalleryIntent(mCropParams),
					CropHelper.REQUEST_CROP);
		}
	}


}
