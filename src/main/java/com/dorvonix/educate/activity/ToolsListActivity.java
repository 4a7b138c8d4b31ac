/*
 * Shows a browsable list of entries read from an XML file fetched over HTTP, where the file path
 * comes from the "XmlName" intent extra and is appended to XML_HOST. initUI attaches the adapter
 * and starts GetContent, which downloads and parses the XML on a background thread. The parser
 * callback collects each "item" tag and, at document end, posts the list to listHandler, which
 * refills the adapter and sets the breadcrumb title. Clicks open entries by file suffix: a nested
 * list for ".xml", a web view of downloaded text for ".txt", or an image viewer for ".jpg".
 * titleVec is static, so nested instances share one title stack: each pushes its title at most
 * once and pops it in finish.
 */
package com.dorvonix.educate.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.educate.adapter.ToolsListAdapter;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.ToolsLvMode;
import com.dorvonix.educate.util.Base64;
import com.dorvonix.educate.util.T;
import com.dorvonix.educate.util.XmlParserManager;
import com.dorvonix.net.HttpManager;
import com.ui.toast.XToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ToolsListActivity extends XListActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener{
	
	/**
	 * Relative path of the XML to load; stays null when the intent carries no extras.
	 */
	private String xmlName;
	private XmlParserManager xmlparser;
	
	/**
	 * Backing list owned by the adapter; listHandler refills it in place so the adapter keeps the
	 * same reference.
	 */
	private List<ToolsLvMode> list = new ArrayList<ToolsLvMode>();
	private ToolsListAdapter adapter;
	/**
	 * Breadcrumb stack shared by every instance in the process; finish pops the last element,
	 * which assumes pages finish in reverse order of opening.
	 */
	public static Vector<String> titleVec = new Vector<String>();
	
	/**
	 * Base prefix for every download here, both XML and text, and also passed to ImageViewActivity
	 * so it can build image paths.
	 */
	public static String XML_HOST = "http://www.dorvonix.com:8080/myapp/data/assets/";
	/**
	 * Joined breadcrumb text; also the prefix of the HTML title built in getWebviewData.
	 */
	private String titleV = "";
	/** 本页的 title 是否由本页加入 titleVec; 只有加入了才在 finish 时移除 */
	private boolean titleAdded = false;

	/**
	 * Last clicked entry; getWebviewData reads its name only after the text download finishes.
	 */
	ToolsLvMode mode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLeftMenu("返回", 0, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void addFragment() {
		

	}

	@Override
	public void findViews() {
		super.findViews();

	}

	String xmlname = "";
	@Override
	public void setViewListener() {
		pullListView.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {

		if (getIntent().getExtras() != null) {
			xmlName = getIntent().getExtras().getString("XmlName");
		}
		
	}

	@Override
	public void initUI() {
		super.initUI();
		// The adapter must be attached before the task starts, because listHandler calls
		// notifyDataSetChanged on it.
		adapter = new ToolsListAdapter(ToolsListActivity.this, list);
		listview.setAdapter(adapter);
		
		// The argument is ignored; doInBackground reads the xmlName field instead.
		GetContent task = new GetContent();
		task.execute("");
	}

	@Override
	public void updateUI() {

		
	}
	
	
	@Override
	public void finish() {
		super.finish();
		finishActivityLRBounce();
		// Pops only if this page pushed its own title, so a title that was already on the stack is
		// not removed by a child page.
		if (titleAdded) {
			titleVec.remove(titleVec.size()-1);
		}
	}

	@Override
	public void onRefreshCom() {
		// The 500 ms delay lets the pull animation settle before the indicator is closed.
		getHandler().postDelayed(new Runnable() {
			public void run() {
				pullListView.onRefreshComplete();
			}
		}, 500);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling only shows a toast and closes the indicator; the list is not reloaded.
		XToast.getInstance().ShowToastFail("下拉");
		onRefreshCom();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		XToast.getInstance().ShowToastFail("上拉");
		onRefreshCom();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Converts the row position to an adapter index, e.g. with one header row, position 1
		// becomes index 0.
		int idx = position - listview.getHeaderViewsCount();
		
		// A user with an empty bookshelf may open only indexes 0 to 2; index 3 or higher shows a
		// toast instead.
		if(MyApplication.curApp().getUserMode().bookshelf.size() <= 0 && idx > 2){
			XToast.getInstance().ShowToastFail("你还没有购买过只能使用少量功能");
			return;
		}
		
		mode = adapter.getItem(idx);
		// ".xml" is tested first; plain ".txt" is Base64-decoded, ".jpg.txt" is shown undecoded,
		// and any other suffix does nothing.
		if(mode.getSrc().endsWith(".xml")){
			Intent intent = new Intent(this, ToolsListActivity.class);
			intent.putExtra("XmlName", ""+mode.getSrc());
			startActivity(intent);
			activitySwitchLRBounce();
			
		}else if(mode.getSrc().endsWith(".txt") && !mode.getSrc().endsWith(".jpg.txt")){
			GetTextContent tt = new GetTextContent(true);
			tt.execute(""+mode.getSrc());
			
		}else if(mode.getSrc().endsWith(".jpg.txt")){
			GetTextContent tt = new GetTextContent(false);
			tt.execute(""+mode.getSrc());
		}else if(mode.getSrc().endsWith(".jpg")){
			Intent intent = new Intent(this,ImageViewActivity.class);
			intent.putExtra("ToolsLvMode", mode);
			intent.putExtra("XML_HOST", XML_HOST);
			startActivity(intent);
			activitySwitchUD();
		}
	}
	
	XmlParserManager.XmlCallBack xmlcallback = new XmlParserManager.XmlCallBack() {
		// Lives as long as the callback, and the same list object is handed to listHandler at
		// document end.
		private  List<ToolsLvMode> tmplist = new ArrayList<ToolsLvMode>();
		
		public void tagstart(String name, String body, Hashtable<String, String> data) {
			if ("item".equals(name)) {
				
				ToolsLvMode xmldata = new ToolsLvMode();
				
				xmldata.setId(data.get("id"));
				xmldata.setName(data.get("name"));
				xmldata.setCount(data.get("count"));
				xmldata.setSrc(data.get("src"));
				String info = data.get("info");
				// A missing info attribute becomes an empty string.
				xmldata.setInfo(info==null ? "" : ""+info);
				tmplist.add(xmldata);
				
			} else if ("title".equals(name)) {
				titlename = data.get("name");
				// Pushes the title only if absent; titleAdded then records that this page owns the
				// top of the stack.
				if(!titleVec.contains(titlename)){
					titleVec.add(titlename);
					titleAdded = true;
				}
			}
		}
		
		public void xmlend() {
			
			// Results go through listHandler so the list and views are changed on the thread that
			// created the handler, not on the parsing thread.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = tmplist;
			listHandler.sendMessage(msg);
		}
		
		@Override
		public void tagend(String name, String body, Hashtable<String, String> data) {
			
		}
	};
	
	/**
	 * Default title, replaced when the XML contains a title tag.
	 */
	String titlename = "医学图库";
	/**
	 * Created as a field during construction, so it runs on the main thread.
	 */
	Handler listHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			list.clear();
			list.addAll((List<ToolsLvMode>)msg.obj);
			
			
			// Appends each stacked title plus "/"; e.g. ["A","B"] appended to an empty string
			// gives "A/B/".
			for (int i = 0; i < titleVec.size(); i++) {
				titleV += titleVec.elementAt(i)+"/";
			}
			setTitle(""+titleV);
			adapter.notifyDataSetChanged();
			// On success the loader started in onPreExecute is stopped here; onPostExecute stops
			// it only on failure.
			stopTitleLoad();
			
		}
	};
	
	private class GetContent extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
			startTitleLoad();
		}

		@Override
		protected String doInBackground(String... params) {
			
			try {
				String host = XML_HOST+xmlName;
				byte[] data = HttpManager.getInstance(context).getDataWithGet(host, true, 3);
				xmlparser = new XmlParserManager(xmlcallback);
				ByteArrayInputStream bin = new ByteArrayInputStream(data);
				xmlparser.ParserXml(bin);
				
			} catch (Exception e) {
				e.printStackTrace();
				// Null tells onPostExecute that the download or parse failed; an empty string
				// means success.
				return null;
			}
			return "";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}

		@Override
		protected void onPostExecute(String result) {
			// null 即出错: listHandler 不会再来
			if (result == null) {
				stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常");
			}
		}

		@Override
		protected void onCancelled() {
			
		}
		
	}
	
	/**
	 * 读取文本内容
	 *
	 */
	private class GetTextContent extends AsyncTask<String, Integer, String>{
		
		/**
		 * True for encoded ".txt" entries, false for ".jpg.txt".
		 */
		boolean needDecode = false;
		
		public GetTextContent(boolean needDecode){
			this.needDecode = needDecode;
		}
		
		@Override
		protected void onPreExecute() {
			startTitleLoad();
		}

		@Override
		protected String doInBackground(String... params) {
			String textC = "";
			try {
				String host = XML_HOST+params[0];
				byte[] data = HttpManager.getInstance(context).getDataWithGet(host, true, 3);
				// The body is read as UTF-8; when needDecode is set, it is Base64-decoded with the
				// custom key and read as UTF-8 again.
				textC = new String(data,"UTF-8");
				if(needDecode){
					byte[] decode = Base64.getInstance(Base64.CUSTOM_KEY).decode(textC);
					textC = new String(decode,"UTF-8");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return ""+textC;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常");
				return;
			}
			// Wraps the text as an HTML page and passes it to ActivityWebView in the "html" extra.
			String data = getWebviewData(result);
			stopTitleLoad();
			Intent intent = new Intent(context,ActivityWebView.class);
			intent.putExtra("html", ""+data);
			startActivity(intent);
			activitySwitchUD();
			

		}

		@Override
		protected void onCancelled() {
			
		}
		
	}
	
	
	/**
	 * Builds the HTML page: its title is the breadcrumb plus the clicked entry's name, and the
	 * text body is converted line by line.
	 */
	private  String getWebviewData(String data){
		T.generateRandom( 10 , 999 );
		StringBuilder sb = new StringBuilder();
		
		sb.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n");
		sb.append("<body style=\"font-size:1em;color:#808080\" >\n");
		sb.append("<title>"+titleV+mode.getName()+"</title>");
		try {
			
			// Each newline becomes a line-break tag so paragraph breaks survive in HTML.
			sb.append(data.replaceAll("\n", "<br/>"));
			sb.append("</body>\n");
			sb.append("</html>\n");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
