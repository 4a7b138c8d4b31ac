package com.dorvonix.educate.mode;

/**
 * One offer for buying bobi (播币): price in fen (shown /100 as 元) and the bobi it gives.
 */
public class VedioPlayCountPayMode extends BaseMode {

	private static final long serialVersionUID = 1L;

	private int price;
	private int bobi;

	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getBobi() {
		return bobi;
	}
	public void setBobi(int bobi) {
		this.bobi = bobi;
	}
}
