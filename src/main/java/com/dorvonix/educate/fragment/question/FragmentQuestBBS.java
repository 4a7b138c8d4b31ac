/*
 * Shows the comments for one question in a pull-to-refresh list and lets a logged-in user post a
 * new one. The comment box and send button are a header view, inflated in findViews and attached
 * in initUI. Pages are fetched by getBBS. The first call passes a null lastbbsid, and each pull-up
 * passes the bbsid of the last loaded comment, while getBbsHandler appends results to the shared
 * list. A TextWatcher checks pasted chunks against a regex and restores the previous text when a
 * chunk does not match. Before sending, onClick filters the text down to letters, digits and CJK
 * characters and URL-encodes it.
 */
package com.dorvonix.educate.fragment.question;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.educate.adapter.QuestCommentAdapter;
import com.dorvonix.educate.base.BasePullRefreshListViewFragment;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.BaseMode;
import com.dorvonix.educate.mode.QuestBBSContainerMode;
import com.dorvonix.educate.mode.QuestBBSMode;
import com.dorvonix.educate.mode.QuestMode;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.v2.R;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetQuestBBSManager;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.network.manager.SendQuestBBSManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FragmentQuestBBS extends BasePullRefreshListViewFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>
{
	private EditText et_comment;
	private Button btn_send;
	private View HeadView;
	private List<QuestBBSMode> list = new ArrayList<QuestBBSMode>();
	private QuestCommentAdapter adapter;
	private QuestMode questmode;
	private UserMode usermode;
	private int cursorPos;
	private boolean resetText;
	private String tmp;
	private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]|[\\p{Punct}\\p{P}\\s]){3,}|"
			+ "@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|"
			+ "[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|"
			+ "[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	private Pattern pattern = Pattern.compile(reg);

	@Override
	public void initUI()
	{
		super.initUI();
		adapter = new QuestCommentAdapter(ct, list);
		pullListView.setAdapter(adapter);
		pullListView.getRefreshableView().addHeaderView(HeadView);
		// A null lastbbsid asks for the first page.
		getBBS("" + questmode.getQuestion_id(), null);
	}

	Handler getBbsHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_COME)
			{
				QuestBBSContainerMode mode = (QuestBBSContainerMode) msg.obj;
				// An empty page shows the server's message, and the list is left as it was.
				if (mode.getList().size() == 0)
				{
					XToast.getInstance().ShowToastSuc("" + mode.getNetMessage());
				}
				// Results are appended and never replace what is there, so paging only grows the
				// list.
				list.addAll(mode.getList());
				adapter.notifyDataSetChanged();
				getTAIF().stopTitleLoad();
			}
			else if (msg.what == HttpBaseManager.NET_FAIL)
			{
				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
			// Runs for both outcomes so the pull indicator always stops.
			pullListView.onRefreshComplete();
		}

	};
	/**
	 * A successful post only shows the server message; the comment list is not reloaded.
	 */
	Handler sendBbsHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_COME)
			{
				BaseMode mode = (BaseMode) msg.obj;
				XToast.getInstance().ShowToastSuc("" + mode.getNetMessage());
				getTAIF().stopTitleLoad();
			}
			else if (msg.what == HttpBaseManager.NET_FAIL)
			{
				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
		}

	};

	private void getBBS(String questid, String lastbbsid)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "" + usermode.getUserid());
		params.put("mobile", "" + usermode.getPhone());
		params.put("questid", questid);
		// lastbbsid may be null here, and HashMap accepts the null value.
		params.put("lastbbsid", lastbbsid);

		GetQuestBBSManager manager = new GetQuestBBSManager(getBbsHandler, params, true);

		getTAIF().startTitleLoad();
		manager.get();

	}

	@Override
	public void findViews()
	{
		super.findViews();
		// The header is inflated here and attached to the list in initUI, so findViews must run
		// first.
		HeadView = View.inflate(ct, R.layout.view_questbbs_head, null);
		et_comment = (EditText) HeadView.findViewById(R.id.et_comment);
		btn_send = (Button) HeadView.findViewById(R.id.btn_send);

	}

	@Override
	public void setViewListener()
	{
		btn_send.setOnClickListener(this);
		pullListView.setOnRefreshListener(FragmentQuestBBS.this);
		et_comment.addTextChangedListener(watcher);
	}

	@Override
	public void intentData(Bundle bundle)
	{
		if (getArguments() != null)
		{
			questmode = (QuestMode) getArguments().getSerializable("questMode");
			usermode = MyApplication.curApp().getUserMode();
		}
	}

	public static String stringFilter(String str) throws PatternSyntaxException
	{
		// 清除掉所有特殊字符

		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(str).replaceAll("").trim();
	}

	@Override
	public void onClick(View v)
	{
		// A user id of zero or less is treated as not logged in, and every click is rejected
		// before the button is even checked.
		if (usermode.getUserid()<=0)
		{
			XToast.getInstance().ShowToastFail("你还没有登录，登录后才能进行该操作");
			return;
		}
		if (v == btn_send)
		{
			try
			{
				String content = et_comment.getText().toString();
				// The five-character minimum applies to the raw text before filtering, so "!!!!!"
				// passes the check and is then filtered to an empty string.
				if(content!=null&&content.length()>=5)
				{
				content = stringFilter(content);
				// The box is cleared before the request is sent.
				et_comment.setText("");
				content = URLEncoder.encode(content, "UTF-8");
				String nickname = URLEncoder.encode("" + usermode.getUsername(), "UTF-8");
				int lastidx = usermode.getHeadurl().lastIndexOf("/") + 1;
				String headurl = URLEncoder.encode("" + usermode.getHeadurl().substring(lastidx, usermode.getHeadurl().length()),
						"UTF-8");
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", "" + usermode.getUserid());
				params.put("mobile", "" + usermode.getPhone());
				params.put("questid", "" + questmode.getQuestion_id());
				params.put("questtype", "" + questmode.getBook_type_id());
				params.put("userhead", "" + headurl);
				params.put("usernickname", "" + nickname);
				params.put("content", "" + content);
				SendQuestBBSManager manager = new SendQuestBBSManager(sendBbsHandler, params, false);

				getTAIF().startTitleLoad();
				manager.get();

				}else
				{
					XToast.getInstance().ShowToastFail("评论内容需要大于5个字");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Posting defers onRefreshComplete to a later pass of the handler's loop, so the pull-down
		// gesture ends without fetching anything.
		getTAIF().getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				pullListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// If reading the last item fails, mode stays null and the first page is requested again.
		QuestBBSMode mode = null;
		try
		{
			mode = adapter.getItem(adapter.getCount() - 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		getBBS("" + questmode.getQuestion_id(), mode == null ? null : ("" + mode.getBbsid()));
	}

	/**
	 * 通过正则表达式限制输入框只能输入数字、字母、汉字、标点和空格
	 */
	private TextWatcher watcher = new TextWatcher()
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// resetText marks the callback caused by setText(tmp) below; that callback only clears
			// the flag, which stops the restore from being checked again.
			if (!resetText)
			{
				// Only inserts of three or more characters, such as a paste, are checked; text
				// typed one or two characters at a time passes unchecked.
				if (count >= 3)
				{
					// The inserted text is the count characters from start.
					CharSequence input = s.subSequence(start, start + count);
					Matcher matcher = pattern.matcher(input.toString());
					if (!matcher.matches())
					{
						// Set before setText, because setText triggers this watcher again.
						resetText = true;
						et_comment.setText(tmp);
						et_comment.invalidate();
						XToast.getInstance().ShowToastFail("不支持表情输入");
					}
				}
			}
			else
			{
				resetText = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			if (!resetText)
			{
				cursorPos = et_comment.getSelectionEnd();
				// Snapshot of the text before the change, which onTextChanged restores when a
				// chunk is rejected.
				tmp = s.toString();
			}
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};

}
