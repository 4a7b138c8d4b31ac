/*
 * Fills the title screen with a WebView and loads either the html extra, titled from its <title>
 * tag, or the url extra, titled with the url itself.
 */
package com.dorvonix.educate.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvonix.educate.base.TitleActivity;

/**
 * 显示一段 html (extra "html") 或打开一个网址 (extra "url").
 */
public class ActivityWebView extends TitleActivity {
	private WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLeftMenu("返回", 0, null);
		webview = new WebView(this);
		// Without a client, link taps would open an outside browser instead of loading in this
		// view.
		webview.setWebViewClient(new WebViewClient());
		webview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addContentView(webview);
		String html = getIntent().getStringExtra("html");
		String url = getIntent().getStringExtra("url");
		// html wins when both extras are set; with neither, the page stays blank.
		if (html != null) {
			setTitle(getHtmlTitle(html));
			webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		} else if (url != null) {
			setTitle(url);
			webview.loadUrl(url);
		}
	}

	/** html 中 <title> 的内容, 没有时为空 */
	private String getHtmlTitle(String html) {
		int s = html.indexOf("<title>");
		int e = html.indexOf("</title>");
		// 7 is the length of "<title>": for "<title>Hi</title>", s is 0 and e is 9, giving "Hi".
		// The match is case-sensitive, so "<TITLE>" yields "".
		return s >= 0 && e > s ? html.substring(s + 7, e) : "";
	}

	@Override
	public void finish() {
		super.finish();
		finishActivityUD();
	}

	@Override
	public void addFragment() {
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
