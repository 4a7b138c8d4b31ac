/*
 * Carries one advertisement entry: its id, image URL, type, jump parameters and description, plus
 * the network status fields inherited from BaseMode. Every field starts at 0 or null until its
 * setter fills it.
 */
package com.dorvonix.educate.mode;

public class AdViewMode extends BaseMode implements Comparable<AdViewMode>{
	
	private static final long serialVersionUID = 1L;

	/**广告ID*/
	private int adid;
	public int getAdid() {
		return adid;
	}
	public void setAdid(int adid) {
		this.adid = adid;
	}

	/**广告图的URL*/
	private String ad_img_url;	
	public String getAd_img_url() {
		return ad_img_url;
	}
	public void setAd_img_url(String ad_img_url) {
		this.ad_img_url = ad_img_url;
	}

	/**广告类型*/
	private String ad_type;	
	public String getAd_type() {
		return ad_type;
	}
	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}

	/**跳转参数*/
	private String ad_jump_params;	
	public String getAd_jump_params() {
		return ad_jump_params;
	}
	public void setAd_jump_params(String ad_jump_params) {
		this.ad_jump_params = ad_jump_params;
	}

	/**广告描述*/
	private String ad_info;	
	public String getAd_info() {
		return ad_info;
	}
	public void setAd_info(String ad_info) {
		this.ad_info = ad_info;
	}

	/**
	 * Every instance compares equal, so a stable sort keeps the input order.
	 */
	@Override
	public int compareTo(AdViewMode another) {
		return 0;
	}

}
