package com.garrilix.model;

/**
 * One place of a nearby search (SearchListActivity). Its slots are reused: street holds the
 * address, city the place's name, district its telephone and province its position as "lat|lng".
 */
public class LocationInfo {

	private String street;

	private String city;

	private String district;

	private String province;

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
