/*
 * Title-bar page for topping up video credit, hosting FragmentVedioPay. The back button calls
 * finish, which closes with a left-right bounce transition.
 */
package com.dorvonix.educate.activity;

import android.os.Bundle;
import android.view.View;

import com.dorvonix.educate.base.TitleActivity;
import com.dorvonix.educate.fragment.videodetail.FragmentVedioPay;
import com.dorvonix.educate.v2.R;

public class VedioPayActivity extends TitleActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("播币充值");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});}

	/**
	 * Created in addFragment and added under the tag "payfragment".
	 */
	FragmentVedioPay payfragment;
	@Override
	public void addFragment() {
		payfragment = new FragmentVedioPay();
		super.addFragment(payfragment, "payfragment");
		
	}
	
	@Override
	public void finish() {
		super.finish();
		finishActivityLRBounce();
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
