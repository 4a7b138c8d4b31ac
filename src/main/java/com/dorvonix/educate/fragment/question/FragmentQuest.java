/*
 * Displays one question passed in as a serialized QuestMode: its title, an optional picture, a
 * list of answer options and an explanation section. The explanation text may hold an
 * "[IMAGE:name]" marker, which initUI splits into leading text and an image file name resolved
 * against a configured host. The explanation stays hidden until Right or Error calls showInfo.
 * Those two methods also record the question id in QuestActivity's static rightMap or errorMap
 * under qmode's key, and remove the key from the other map, so that key sits in at most one of
 * them.
 */
package com.dorvonix.educate.fragment.question;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.educate.activity.QuestActivity;
import com.dorvonix.educate.adapter.QuestLvItemAdapter;
import com.dorvonix.educate.base.FragmentScrollView;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.QuestMode;
import com.dorvonix.educate.mode.QuestionOptionMode;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.v2.R;
import com.dorvonix.widget.LinearLayoutListView;
import com.dalridor.network.NM;

import java.util.ArrayList;
import java.util.List;

public class FragmentQuest extends FragmentScrollView implements PullToRefreshBase.OnRefreshListener2<ScrollView>
{
	private LinearLayoutListView linear_listview;
	private TextView text_qtitle;
	private ImageView image_picture;
	private ImageView img_qinfo;
	private TextView text_qinfo;
	private TextView info_title;
	private View infoline;

	/**
	 * Inflated in addViewInContainer and added to the base container; findViews then looks up the
	 * question's views through rootView.
	 */
	private View question_sub;

	private List<QuestionOptionMode> list = new ArrayList<QuestionOptionMode>();
	private QuestLvItemAdapter adapter;
	private QuestMode qmode;
	private UserMode usermode;

	@Override
	public void addViewInContainer()
	{
		// The question layout is added here, so the lookups in findViews depend on it being in
		// place first.
		question_sub = View.inflate(ct, R.layout.fragment_quest_sub, null);
		addViewInContainer(question_sub);

	}

	@Override
	public void initUI()
	{
		pullview.hideFooter();
		pullview.hideHeader();
		// 题目解析初始时隐藏
		hideInfo();
		text_qtitle.setText("" + qmode.getQ_title());
		String imgurl = qmode.getQ_img_url();
		// A null URL, or one of seven characters or fewer, hides the picture instead of loading
		// it.
		if (imgurl != null && imgurl.length() > 7)
		{
			image_picture.setVisibility(View.VISIBLE);
			NM.getInstance().getNwif().getImage(image_picture, imgurl, R.drawable.ic_launcher);
		}
		else
		{
			image_picture.setVisibility(View.GONE);
		}
		// If the marker has nothing after "[IMAGE:", the substring on the last characters throws,
		// and the catch shows the whole raw text instead.
		try
		{
			String infos = qmode.getQ_info();
			if (infos != null && infos.length() > 0)
			{
				String mark = "[IMAGE:";
				// Only the first marker is handled. Example: "See figure[IMAGE:a.png]" gives idx
				// 10, so the text is "See figure", temp is "[IMAGE:a.png]", and dropping the
				// seven-character mark and the last character leaves "a.png".
				int idx = infos.indexOf(mark);
				// A marker at position 0 leaves no text before it.
				if (idx >= 0)
				{
					String tempinfo = infos.substring(0, idx);
					text_qinfo.setText("" + tempinfo);
					String temp = infos.substring(idx, infos.length());
					// Kept in a field so that showInfo later shows the image view only when a name
					// was found.
					InfoImageName = temp.substring(mark.length(), temp.length() - 1);
					if (InfoImageName != null && InfoImageName.length() > 0)
					{
						String infoimgurl = MyApplication.curApp().getConfig().getQuestinfoimageurlhost() + InfoImageName;
						if (infoimgurl != null && infoimgurl.length() > 7)
						{
							NM.getInstance().getNwif().getImage(img_qinfo, infoimgurl, R.drawable.ic_launcher);
						}
					}
				}
				else
				{
					text_qinfo.setText("" + qmode.getQ_info());
				}
			}

		}
		catch (Exception e)
		{
			text_qinfo.setText("" + qmode.getQ_info());
			e.printStackTrace();
		}
		// Cleared first so that running initUI again rebuilds the options instead of appending
		// duplicates.
		list.clear();
		for (int i = 0; i < qmode.getOptionlist().size(); i++)
		{
			QuestionOptionMode opmode = new QuestionOptionMode();
			// Every option carries the question's answer, so the adapter can judge each option on
			// its own.
			opmode.setAnswer(qmode.getQ_answer());
			opmode.setOption(qmode.getOptionlist().get(i));
			list.add(opmode);
		}
		// The adapter gets this fragment as well as the list.
		adapter = new QuestLvItemAdapter(ct, list, this, qmode);
		linear_listview.setAdapter(adapter);
		linear_listview.bindLinearLayout();
	}

	private String InfoImageName = null;

	private void hideInfo()
	{
		img_qinfo.setVisibility(View.GONE);
		text_qinfo.setVisibility(View.GONE);
		info_title.setVisibility(View.GONE);
		infoline.setVisibility(View.GONE);
	}

	private void showInfo()
	{
		if (InfoImageName != null && InfoImageName.length() > 0)
		{
			img_qinfo.setVisibility(View.VISIBLE);
		}
		else
		{
			img_qinfo.setVisibility(View.GONE);
		}
		text_qinfo.setVisibility(View.VISIBLE);
		info_title.setVisibility(View.VISIBLE);
		infoline.setVisibility(View.VISIBLE);
	}

	/**
	 * Marks the question correct: shows the explanation, records it in rightMap and drops any
	 * earlier errorMap entry for the same key.
	 */
	public void Right()
	{
		showInfo();
		String key = qmode.getKey();
		QuestActivity.rightMap.put(key, qmode.getQuestion_id());
		if (QuestActivity.errorMap.containsKey(key))
		{
			QuestActivity.errorMap.remove(key);
		}
	}

	/**
	 * Mirror of Right: records the question in errorMap and removes it from rightMap.
	 */
	public void Error()
	{
		showInfo();
		String key = qmode.getKey();
		QuestActivity.errorMap.put(key, qmode.getQuestion_id());
		if (QuestActivity.rightMap.containsKey(key))
		{
			QuestActivity.rightMap.remove(key);
		}
	}

	@Override
	public void findViews()
	{
		super.findViews();
		linear_listview = (LinearLayoutListView) rootView.findViewById(R.id.linear_listview);
		text_qtitle = (TextView) rootView.findViewById(R.id.text_qtitle);
		image_picture = (ImageView) rootView.findViewById(R.id.image_picture);
		text_qinfo = (TextView) rootView.findViewById(R.id.text_qinfo);
		img_qinfo = (ImageView) rootView.findViewById(R.id.img_qinfo);
		info_title = (TextView) rootView.findViewById(R.id.info_title);
		infoline = rootView.findViewById(R.id.infoline);
	}

	@Override
	public void setViewListener()
	{
		pullview.setOnRefreshListener(this);
	}

	@Override
	public void intentData(Bundle bundle)
	{
		if (getArguments() != null)
		{
			// qmode and usermode are only set when arguments exist; initUI reads qmode without a
			// null check.
			qmode = (QuestMode) getArguments().getSerializable("QUESTMODE");
			usermode = MyApplication.curApp().getUserMode();
		}
	}

	@Override
	public void updateUI()
	{

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{

		pullview.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		pullview.onRefreshComplete();

	}

}
