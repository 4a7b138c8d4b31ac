/*
 * Lists a book's chapters, each row showing its title, question count and completion percentage;
 * tapping a row fetches that chapter's questions and opens QuestActivity with them. getView binds
 * each row and installs a click that calls getQuestions. getQuestions loads any saved test history
 * for the chapter and then sends the request. The reply arrives on getQuestionsHandler. With a
 * non-empty history, a PopDialog offers two choices handled by popmenuclick; otherwise the quiz
 * opens at once. questcontainermode, historymode and tempview carry state between these steps.
 */
package com.dorvonix.educate.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dorvonix.educate.activity.QuestActivity;
import com.dorvonix.educate.base.BaseFragment;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.BookCataLogMode;
import com.dorvonix.educate.mode.PopMenuMode;
import com.dorvonix.educate.mode.QuestContainerMode;
import com.dorvonix.educate.mode.TestHistoryMode;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.util.FileUtils;
import com.dorvonix.educate.v2.R;
import com.ui.dialog.PopDialog;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetQuestionsManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCataLogAdapter extends BaseAdapter
{
	/**
	 * The constructor replaces this initial ArrayList with the caller's list, so rows always come
	 * from that list.
	 */
	List<BookCataLogMode> list=new ArrayList<BookCataLogMode>();
	Context con;
	UserMode usermode;
	BaseFragment fragment;
	
	public BookCataLogAdapter(Context con, List<BookCataLogMode> list, BaseFragment fragment)
	{
		this.con = con;
		this.list = list;
		this.fragment = fragment;
		// The user is read once at construction, so every request sends the id and phone known at
		// that moment.
		this.usermode = MyApplication.curApp().getUserMode();
	}
	
	@Override
	public int getCount()
	{
		return list.size();
	}
	
	@Override
	public BookCataLogMode getItem(int position)
	{
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	private void getQuestions(BookCataLogMode chaptermode)
	{
		// Each value is turned into text by concatenating it with an empty string.
		Map<String,String> params = new HashMap<String, String>();
		params.put("id", ""+usermode.getUserid());
		params.put("mobile", ""+usermode.getPhone());
		params.put("bookid", ""+chaptermode.getBookid());
		params.put("booktype", ""+chaptermode.getTypeid());
		params.put("chapterid", ""+chaptermode.getCid());
		GetQuestionsManager manager = new GetQuestionsManager("getQuestions", getQuestionsHandler, params, true);
		// The title loading indicator starts here. It is stopped when the quiz opens or the
		// request fails. On the history path it keeps running until a menu choice is made.
		fragment.getTAIF().startTitleLoad();
		// History is read before the request is sent, so it is already set when the handler checks
		// it.
		this.historymode =FileUtils.getTestHistory(con, chaptermode.getBookid(), chaptermode.getTypeid(), chaptermode.getCid());
		manager.get();
	}
	/**
	 * Holds the latest question set so the menu listener can still pass it to QuestActivity after
	 * the dialog closes.
	 */
	QuestContainerMode questcontainermode;
	TestHistoryMode historymode;
	Handler getQuestionsHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// NET_COME carries a QuestContainerMode and NET_FAIL carries a VolleyError. Any other code is
			// ignored.
			if(msg.what==HttpBaseManager.NET_COME)
			{
				questcontainermode = (QuestContainerMode)msg.obj;
				// The resume dialog appears only when a history exists and has at least one
				// recorded choice; otherwise the quiz starts directly.
				if(BookCataLogAdapter.this.historymode!=null&&historymode.getMap().size()>0)
				{
					PopDialog pd = new PopDialog(con);
					for (int i = 0; i < menu.length; i++)
					{
						PopMenuMode pdm = new PopMenuMode();
						pdm.name = menu[i];
						pd.addMenuname(pdm);
					}
					// tempview is the view most recently returned by getView, so the dialog is
					// anchored there rather than at the tapped row.
					pd.showMiddle(tempview);
					pd.setClicklistener(popmenuclick);
				}
				else
				{
					Intent intent = new Intent(con, QuestActivity.class);
					intent.putExtra("questions", questcontainermode);
					con.startActivity(intent);
					fragment.getTAIF().activitySwitchLRBounce();
					fragment.getTAIF().stopTitleLoad();
				}
			}
			else if(msg.what==HttpBaseManager.NET_FAIL)
			{
				VolleyError ve = (VolleyError)msg.obj;
				fragment.getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("获取题库网络异常" + ve.toString());
			}
		}
	};
	/**
	 * onMenuClick compares against these exact strings, so a label changed here must also be
	 * changed there.
	 */
	private static final String []menu=new String[]{"继续","重头开始"};
	PopDialog.OnPopMenuClick popmenuclick = new PopDialog.OnPopMenuClick()
	{
		@Override
		public void onMenuClick(PopMenuMode menumode)
		{
			// The first label resumes the test. It passes the saved index as "idx" and restores
			// QuestActivity.chooseMap from the history, which QuestLvItemAdapter reads to re-mark
			// earlier choices.
			if(menumode.name.equals("继续"))
			{
				Intent intent = new Intent(con, QuestActivity.class);
				if(BookCataLogAdapter.this.historymode!=null)
				{
					intent.putExtra("idx", historymode.getLastidx());
					QuestActivity.chooseMap = BookCataLogAdapter.this.historymode.getMap();
				}
				intent.putExtra("questions", questcontainermode);
				con.startActivity(intent);
				fragment.getTAIF().activitySwitchLRBounce();
				fragment.getTAIF().stopTitleLoad();
			}
			else if(menumode.name.equals("重头开始"))
			{
				// The second label opens the quiz with only the questions: no "idx" extra and no
				// change to chooseMap.
				Intent intent = new Intent(con, QuestActivity.class);
				intent.putExtra("questions", questcontainermode);
				con.startActivity(intent);
				fragment.getTAIF().activitySwitchLRBounce();
				fragment.getTAIF().stopTitleLoad();
			}
		}
	};
	private View tempview;
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final BookCataLogMode mode = list.get(position);
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(con, R.layout.item_bookcatalog, null);
			holder.text_catalog = (TextView) convertView.findViewById(R.id.text_catalog);
			holder.text_finish_percent = (TextView) convertView.findViewById(R.id.text_finish_percent);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Html.fromHtml renders the title in gray followed by the bracketed question count in
		// teal.
		String titles = "<font color=\"#ff666666\">"+mode.getTitle()+"<font color=\"#00bbaa\">["+mode.getTotalcount()+"道题]";
		Spanned sptitles = Html.fromHtml(titles);
		holder.text_catalog.setText(sptitles);
		
		// getPercent is a fraction. For example, 0.4567 × 100 formats as "45.67". String.format
		// uses the default locale, so the decimal separator follows the device.
		String percent  = String.format("%.2f", mode.getPercent()*100);
		holder.text_finish_percent.setText("完成度:"+percent+"%");
		
		// The listener is attached on every bind, so a recycled view requests the chapter it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getQuestions(mode);
			}
		});
		tempview = convertView;
		return convertView;
	}

	static class ViewHolder
	{
		public TextView text_catalog;
		public TextView text_finish_percent;
	}
}
