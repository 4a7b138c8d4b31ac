/*
 * Shows one question's options as a list and grades an option when it is tapped. The shared
 * clicklistener unmarks the previous choice and marks the tapped option. It then compares the
 * option's index with the answer letter, reports Right or Error to the owning FragmentQuest, and
 * records the index in QuestActivity.chooseMap under the question's key. getView replays a click
 * on the option already recorded there, so a revisited page shows its earlier choice.
 */
package com.dorvonix.educate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonix.educate.activity.QuestActivity;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.fragment.question.FragmentQuest;
import com.dorvonix.educate.mode.QuestMode;
import com.dorvonix.educate.mode.QuestionOptionMode;
import com.dorvonix.educate.v2.R;

import java.util.ArrayList;
import java.util.List;

public class QuestLvItemAdapter extends BaseAdapter
{
	private List<QuestionOptionMode> list = new ArrayList<QuestionOptionMode>();
	private Context con;
	private int SW, SH;
	private FragmentQuest fragment;
	private QuestMode qmode;
	public QuestLvItemAdapter(Context con, List<QuestionOptionMode> list, FragmentQuest fragment, QuestMode qmode)
	{
		this.con = con;
		this.list = list;
		this.fragment = fragment;
		this.qmode = qmode;
		SW = MyApplication.curApp().getSW();
		SH = MyApplication.curApp().getSH();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public QuestionOptionMode getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	/**
	 * Holder of the option marked last. It is reset on the next click so that only one option at a
	 * time shows as chosen.
	 */
	ViewHolder last_holder;
	View.OnClickListener clicklistener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(last_holder!=null)
			{
				last_holder.image_cb.setImageResource(R.drawable.radio_nor);
				last_holder.text_qanswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			ViewHolder holder = (ViewHolder)v.getTag();
			QuestionOptionMode mode = list.get(holder.idx);
			holder.image_cb.setImageResource(R.drawable.radio_press);
			// The answer's first non-blank character is a letter, and option index 0 corresponds
			// to 'A'. For example, answer "C" gives 'C'-'A' = 2, so only the third option is
			// graded right.
			String _ans = mode.getAnswer().trim();
			char ans = _ans.charAt(0);
			if(holder.idx==ans-'A')
			{
				holder.text_qanswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_icon, 0);
				fragment.Right();
			}
			else
			{
				holder.text_qanswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.error_icon, 0);
				fragment.Error();
			}
			// Recording the index lets getView, and a resumed test, re-mark this option later.
			QuestActivity.chooseMap.put(qmode.getKey(), holder.idx);
			last_holder = holder;
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		QuestionOptionMode mode = list.get(position);
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(con, R.layout.item_lv_question, null);
			holder.image_cb = (ImageView) convertView.findViewById(R.id.image_cb);
			holder.text_qanswer = (TextView) convertView.findViewById(R.id.text_qanswer);
			holder.text_qanswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// The index is reset on every bind because a recycled view can move to another position.
		holder.idx = position;
		holder.text_qanswer.setText(""+mode.getOption());
		convertView.setOnClickListener(clicklistener);
		Integer choose = QuestActivity.chooseMap.get(qmode.getKey());
		if(choose!=null)
		{
			if(choose.intValue()==position)
			{
				// The replay goes through onClick, so the fragment's Right or Error is also called
				// each time this row is bound.
				clicklistener.onClick(convertView);
			}
		}
		return convertView;
	}

	static class ViewHolder
	{
		public int idx;
		public TextView text_qanswer;
		public ImageView image_cb;
	}
	
}
