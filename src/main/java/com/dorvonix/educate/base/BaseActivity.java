/*
 * Base activity that hides the title bar, keeps the support FragmentManager for adding, finding,
 * showing and hiding fragments, and forwards lifecycle events to the push and analytics agents. On
 * every onStart it hashes the first signing certificate of the installed package with MD5 and
 * finishes the activity with a toast when the lowercase hex differs from a fixed constant.
 * getSingInfo and parseSignature instead show the certificate's public key and serial number in a
 * toast. Fragment transactions commit with state loss allowed, so they can run after state is
 * saved, but such changes may be lost when the activity is restored.
 */
package com.dorvonix.educate.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.dorvonix.educate.util.P;
import com.dorvonix.educate.v2.R;
import com.ui.toast.XToast;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Activity基类
 * 
 */
public class BaseActivity extends FragmentActivity {

	private MyApplication myApplication;
	private FragmentManager fragmentmanager;

	@Override
	public void onCreate(Bundle arg0) {
		// requestWindowFeature must be called before any content is added, so it comes ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		super.onCreate(arg0);
		fragmentmanager = getSupportFragmentManager();
		myApplication = (MyApplication) this.getApplication();
		//友盟
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Because the check sits in onStart, it repeats each time the activity becomes visible,
		// not only at creation.
		String md5 = getSign(BaseActivity.this, getPackageName() );
		String ss="948D9939F9617EF247003FF9306D2D0E";	
		
		// Both sides are lowercased so letter case in the hex cannot cause a mismatch. If getSign
		// returns null (package not found or no signatures), this call throws
		// NullPointerException.
		md5=md5.toLowerCase();
		ss=ss.toLowerCase();
		
		if(!md5.equals(ss)){
			
			XToast.getInstance().ShowToastFail("请使用正版安装包");
			P.debug("MD5:" +md5);
			finish();
		}
		
	}

	/**
	 * Reads only the first signature. Any failure, including an empty signatures array, is printed
	 * and swallowed.
	 */
	public void getSingInfo() { 
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			Signature sign = packageInfo.signatures[0];
			
			parseSignature(sign.toByteArray());
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public  void parseSignature(byte[] signature) {   
		   try {   

			    CertificateFactory certFactory = CertificateFactory   
			    .getInstance("X.509");   

			    X509Certificate cert = (X509Certificate) certFactory   
			    .generateCertificate(new ByteArrayInputStream(signature));   

			    // pubKey is the key object's toString text, whose format depends on the security
			    // provider.
			    String pubKey = cert.getPublicKey().toString(); 
			    String signNumber = cert.getSerialNumber().toString();   

			    P.debug("pubKey:" +pubKey);
			    P.debug("signNumber:" +signNumber);
			    
			    XToast.getInstance().ShowToastFail(pubKey+"\n"+signNumber);
			   } catch (CertificateException e) {   
			   e.printStackTrace();   
			   }   
			 }   

	/**
	 * 获取签名信息的md5值
	 */
	public static String getSign(Context context, String packageName) {
		Signature[] signs = getRawSignature(context, packageName);
		String hexBytes = null;
		// A null or empty signature array gives null rather than an empty string.
		if ((signs != null) && (signs.length != 0)) {
			hexBytes = getMD5(signs[0].toByteArray());
		}
		return hexBytes;
	}

	/**
	 * Each byte becomes two hex digits, high nibble first. Masking with 0xF0 before the shift
	 * avoids sign extension on negative bytes, so the byte 0xA5 (-91) gives "a5".
	 * Character.forDigit returns lowercase letters.
	 */
	private static String toHex(byte[] buffer) {
		StringBuffer sb = new StringBuffer(buffer.length * 2);
		for (int i = 0; i < buffer.length; ++i) {
			sb.append(Character.forDigit((buffer[i] & 0xF0) >> 4, 16));
			sb.append(Character.forDigit(buffer[i] & 0xF, 16));
		}
		return sb.toString();
	}
	
	/**
	 * Returns "" when the digest cannot be created, so on that failure callers get an empty
	 * string, not null.
	 */
	public static String getMD5(byte[] bytes) {
		String hexBytes = "";
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(bytes);
			hexBytes = toHex(messageDigest.digest());
		} catch (Exception e) {
			e.printStackTrace();

		}
		return hexBytes;
	}

	public static Signature[] getRawSignature(Context context,
			String packageName) {
		if ((packageName == null) || (packageName.length() == 0)) {
			return null;
		}
		PackageManager pkgMgr = context.getPackageManager();
		PackageInfo info;
		try {
			info = pkgMgr.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			if (info == null) {
				return null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		// Only a missing package or a null PackageInfo turns into null here. An empty array passes
		// through, and getSign checks for it.
		return info.signatures;
	}

	/**
	 * 在id对应的view中添加Fragment
	 * 
	 * @param id
	 *            view的id
	 */
	public void addFragment(int id, BaseFragment mFragment, String tag) {
		// Exceptions thrown while building or committing the transaction are printed and dropped,
		// so the caller cannot tell that the add failed.
		try {
			FragmentTransaction mFragmentTransaction = fragmentmanager
					.beginTransaction();
			// 添加到id内容
			mFragmentTransaction.add(id, mFragment, tag);
			// 提交
			mFragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like the id variant but always targets R.id.content, so the activity layout must
	 * contain that view.
	 */
	public void addFragment(BaseFragment mFragment, String tag) {
		try {
			FragmentTransaction mFragmentTransaction = fragmentmanager
					.beginTransaction();
			// 添加到content内容
			mFragmentTransaction.add(R.id.content, mFragment, tag);
			// 提交
			mFragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 通过id查找fragment
	 */
	public BaseFragment findFragmentById(int id) {
		// A missing fragment returns null. A fragment that is not a BaseFragment makes the cast
		// throw ClassCastException.
		return (BaseFragment)fragmentmanager.findFragmentById(id);
	}

	/**
	 * 通过tag查找fragment
	 */
	public BaseFragment findFragmentByTag(String tag) {
		return (BaseFragment)fragmentmanager.findFragmentByTag(tag);
	}

	/**
	 * 完全隐藏某个fragment
	 */
	public void hideFragment(BaseFragment mFragment) {
		// Unlike the add methods, hide and show do not catch exceptions.
		FragmentTransaction mFragmentTransaction = fragmentmanager
				.beginTransaction();
		mFragmentTransaction.hide(mFragment);
		mFragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * 显示某个fragment
	 */
	public void showFragment(BaseFragment mFragment) {
		FragmentTransaction mFragmentTransaction = fragmentmanager
				.beginTransaction();
		mFragmentTransaction.show(mFragment);
		mFragmentTransaction.commitAllowingStateLoss();
	}

	public MyApplication getmApplication() {
		return myApplication;
	}
	  @Override
	    public void onResume() {
	        super.onResume();
	        MobclickAgent.onResume(this);
	    }

	    @Override
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
}
