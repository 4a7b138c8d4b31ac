/*
 * Supplies one FragmentQuest per question to a ViewPager through FragmentStatePagerAdapter.
 * getItem puts each QuestMode in the fragment's arguments under "QUESTMODE" and caches the
 * fragment by position. getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the
 * pager rebuild its pages through getItem.
 */
package com.dorvonix.educate.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.dorvonix.educate.fragment.question.FragmentQuest;
import com.dorvonix.educate.mode.QuestMode;
import com.dorvonix.educate.util.P;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestFragmentAdapter extends FragmentStatePagerAdapter
{
	private final List<QuestMode> list;
	/**
	 * Caches fragments by position. The cached instance is returned while its bundle still holds
	 * the list's question at that position; otherwise a new one is built from the list.
	 */
	Map<Integer,FragmentQuest> map = new HashMap<Integer, FragmentQuest>();
	public QuestFragmentAdapter(FragmentManager fm, List<QuestMode> list)
	{
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position)
	{
		FragmentQuest fragment = map.get(position);
		// The comparison is by reference. A cached fragment is reused only if its bundle holds the
		// very object now at that position; otherwise a new fragment replaces it in the map.
		if(fragment==null||fragment.getArguments().getSerializable("QUESTMODE")!=list.get(position))
		{
			P.debuge("fragment is null");
			fragment = new FragmentQuest();
			QuestMode mode = list.get(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("QUESTMODE", mode);
			fragment.setArguments(bundle);
			map.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		super.destroyItem(container, position, object);
	}
	@Override
	public int getItemPosition(Object object)
	{
		// Reporting every page as POSITION_NONE makes the pager drop and re-request all current
		// pages on each notifyDataSetChanged.
		return POSITION_NONE;
	}
	 @Override  
     public Object instantiateItem(ViewGroup container, int position)  
     {  
         return super.instantiateItem(container, position);  
     }  
}
