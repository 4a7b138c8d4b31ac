package com.dorvonix.educate.mode;

/**
 * One cell of the tools grid: its name and icon.
 */
public class ToolsGvMode extends BaseMode {

	private static final long serialVersionUID = 1L;

	private String name;
	/** 图标资源ID */
	private int imgid;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getImgid() {
		return imgid;
	}
	public void setImgid(int imgid) {
		this.imgid = imgid;
	}
}
