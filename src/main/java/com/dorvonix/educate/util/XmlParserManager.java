package com.dorvonix.educate.util;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class XmlParserManager {
	private KXmlParser parser = null;
	/** 标签类的HASH */
	private Hashtable<String, String> hash = new Hashtable<String, String>();
	/** 标签文字类的HASH */
	private Hashtable<String, String> hashtext = new Hashtable<String, String>();
	/** 标签内容 */
	private String body = "";
	/** 解析回调接口 */
	private XmlCallBack callback;

	public XmlParserManager(XmlCallBack callback) {
		this.callback = callback;

	}

	/**
	 * 设置解析类的回调接口。
	 * @param callback
	 */
	public void setCallback(XmlCallBack callback) {
		this.callback = callback;
	}

	/**
	 * 
	 * @param ins InputStreamReader
	 * @throws Exception 异常情况
	 */
	public synchronized void ParserXml(InputStream ins) throws Exception {
		parser = new KXmlParser();
		hash.clear();
		parser.setInput(new InputStreamReader(ins));
		/**
		 * START_DOCUMENT = 0; END_DOCUMENT = 1; START_TAG = 2;
		 * END_TAG = 3; TEXT = 4;
		 */
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				parserStartTag(parser);
				break;
			case XmlPullParser.END_TAG:
				parserEndTag(parser);

				break;
			case XmlPullParser.TEXT:
				body = "" + parser.getText();
				break;
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			eventType = parser.next();
		}
		callback.xmlend();
	}

	/**
	 * 头标签回调事件
	 * 
	 * @param parserxml xml解析者
	 * @throws Exception 抛出异常
	 */
	private void parserStartTag(KXmlParser parserxml) throws Exception {
		int count = parserxml.getAttributeCount();
		hash.clear();
		for (int i = 0; i < count; i++) {
			hash.put(parserxml.getAttributeName(i),
					parserxml.getAttributeValue(i));
		}

		String name = parserxml.getName();

		callback.tagstart(name, body, hash);

	}

	/**
	 * 尾标签回调。
	 * @param parserxml xml解析者 
	 * @throws Exception 抛出异常
	 */
	private void parserEndTag(KXmlParser parserxml) throws Exception {

		String name = parserxml.getName();

		callback.tagend(name, body, hash);

	}

	public interface XmlCallBack {
		/**
		 * xml文件head事件。
		 * @param name 头名
		 * @param text 标签文字
		 * @param attribute 头内容及属性
		 */
		public void tagstart(String name, String text,
				Hashtable<String, String> attribute);

		/**
		 * xml文件end事件
		 * @param name 尾名
		 * @param text  标签文字
		 * @param attribute 尾内容及属性
		 */
		public void tagend(String name, String text,
				Hashtable<String, String> attribute);

		/**
		 * xml文件end事件
		 */
		public void xmlend();
	}

}
