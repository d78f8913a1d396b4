package com.garrilix.model;

/**
 * One address-book contact as DeviceInfo.getContacts keeps it: the display name, the phone number
 * (digits only), the pinyin sort key ("|" between syllables, lower case) and the initials of that
 * key. The initials are read back as the "location".
 */
public class StoreSummary {

	private String storeName;
	private String storePhone;
	private String storeAddress;
	private String storeHours;

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStorePhone() {
		return storePhone;
	}

	public void setStorePhone(String storePhone) {
		this.storePhone = storePhone;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public String getStoreLocation() {
		return storeHours;
	}

	public void setStoreHours(String storeHours) {
		this.storeHours = storeHours;
	}
}
