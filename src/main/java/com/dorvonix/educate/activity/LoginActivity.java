/*
 * Hosts FragmentLogin and routes both the title bar's "下一步" button and activity results to it.
 */
package com.dorvonix.educate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvonix.educate.base.TitleActivity;
import com.dorvonix.educate.fragment.login.FragmentLogin;
import com.dorvonix.educate.util.XActivityManager;

/**
 * 登录/注册: 标题栏 "下一步" 交给 FragmentLogin 提交.
 */
public class LoginActivity extends TitleActivity {
	FragmentLogin fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 登录成功后 exit() 要能关闭本界面
		XActivityManager.getInstance().addActivity(this);
		setTitle("登录/注册");
		setLeftMenu("返回", 0, null);
		addRightTextButton(0, "下一步", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// fragment is created in addFragment; a tap before that would reach a null field.
				fragment.clickTitleMenu("下一步");
			}
		});
	}

	@Override
	public void addFragment() {
		fragment = new FragmentLogin();
		super.addFragment(fragment, "login");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on to the fragment, which handles the screens it starts; this also
		// needs addFragment to have run.
		fragment.acResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
		finishActivityUD();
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
