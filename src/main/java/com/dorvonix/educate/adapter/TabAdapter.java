/*
 * Serves the given fragments as pager pages in list order and titles each page with its fragment's
 * getTitle. The list is held rather than copied, so it has to stay fixed while the pager uses it.
 */
package com.dorvonix.educate.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorvonix.educate.base.BaseFragment;

import java.util.List;

/**
 * One page per fragment; the page title is the fragment's title.
 */
public class TabAdapter extends FragmentPagerAdapter
{
	private List<BaseFragment> list;

	public TabAdapter(FragmentManager fm, List<BaseFragment> list)
	{
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return list.get(position).getTitle();
	}
}
