package com.dorvonix.educate.mode;

/**
 * One row of a tools list, as read from an item tag (id, name, count, src, info).
 */
public class ToolsLvMode extends BaseMode {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/** 条目数 */
	private String count;
	/** 资源文件 (.xml, .txt, .jpg.txt, .jpg); 药典的行没有, ToolsListAdapter 要求非 null */
	private String src = "";
	private String info;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getSrc() {
		return src;
	}
	public void setSrc(String src) {
		this.src = src;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
}
