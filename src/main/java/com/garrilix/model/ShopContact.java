package com.garrilix.model;

/**
 * One audio file found by the media scan: its address is the file path.
 */
public class ShopContact {

	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
