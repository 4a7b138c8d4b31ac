/*
 * Mutable data holder for one video record: ids, type, name, duration, URLs, play count, price and
 * free text, each with a plain getter and setter that checks nothing. It implements Comparable,
 * but compareTo returns 0 for every pair. A stable sort such as Collections.sort therefore leaves
 * a list of these records in its incoming order.
 */
package com.dorvonix.educate.mode;

public class VedioMode  extends BaseMode implements Comparable<VedioMode> {
	private static final long serialVersionUID = 1L;
	
		private int vedio_id;
		private int vedio_type;
	    private String vedio_name;
	    private int vedio_time;
	    private String vedio_url;
	    private String vedio_img_url;
	    private String vedio_res;
	    private int vedio_paly_count;
	    private String vedio_info;
	    private int vedio_price;
	    private String other;
	    /**
	     * Display text for vedio_type; the two are set separately and nothing here keeps them in
	     * step.
	     */
	    private String type_name;
	    
		public int getVedio_id() {
			return vedio_id;
		}
		public void setVedio_id(int vedio_id) {
			this.vedio_id = vedio_id;
		}
		public int getVedio_type() {
			return vedio_type;
		}
		public void setVedio_type(int vedio_type) {
			this.vedio_type = vedio_type;
		}
		public String getVedio_name() {
			return vedio_name;
		}
		public void setVedio_name(String vedio_name) {
			this.vedio_name = vedio_name;
		}
		public int getVedio_time() {
			return vedio_time;
		}
		public void setVedio_time(int vedio_time) {
			this.vedio_time = vedio_time;
		}
		public String getVedio_url() {
			return vedio_url;
		}
		public void setVedio_url(String vedio_url) {
			this.vedio_url = vedio_url;
		}
		public String getVedio_img_url() {
			return vedio_img_url;
		}
		public void setVedio_img_url(String vedio_img_url) {
			this.vedio_img_url = vedio_img_url;
		}
		public String getVedio_res() {
			return vedio_res;
		}
		public void setVedio_res(String vedio_res) {
			this.vedio_res = vedio_res;
		}
		public int getVedio_paly_count() {
			return vedio_paly_count;
		}
		public void setVedio_paly_count(int vedio_paly_count) {
			this.vedio_paly_count = vedio_paly_count;
		}
		public String getVedio_info() {
			return vedio_info;
		}
		public void setVedio_info(String vedio_info) {
			this.vedio_info = vedio_info;
		}
		public int getVedio_price() {
			return vedio_price;
		}
		public void setVedio_price(int vedio_price) {
			this.vedio_price = vedio_price;
		}
		public String getOther() {
			return other;
		}
		public void setOther(String other) {
			this.other = other;
		}
		
		public String getType_name() {
			return type_name;
		}
		public void setType_name(String type_name) {
			this.type_name = type_name;
		}
		/**
		 * Returns 0 without reading the argument, so even null compares equal; real ordering needs
		 * a Comparator or a change here.
		 */
		@Override
		public int compareTo(VedioMode another) {
			return 0;
		}
 
}
