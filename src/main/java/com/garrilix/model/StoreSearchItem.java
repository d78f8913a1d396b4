package com.garrilix.model;

import java.io.Serializable;

/**
 * One seller as the result lists, the nearby list and the sellerinfotab table carry it. The slots
 * follow the sellerinfotab columns: author = au (seller uin, the target of the seller page and of
 * the employee list), cityId = cid (company id), companyName = cn, fullName = fn (nickname),
 * city = i (shown as the name in the chat title), distance = d, openHours = o ("22" = online),
 * mobile = m, state = s, version = v, address = ha (avatar URL), firstName = f (the uin chatted
 * with), province = p, channel = cha (image URL), remark = ca.
 */
public class StoreSearchItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String author;
	private String cityId;
	private String companyName;
	private String distance;
	private String firstName;
	private String address;
	private String fullName;
	private String city;
	private String mobile;
	private String openHours;
	private String province;
	private String state;
	private String version;
	private String channel;
	private String remark;
	private String query;
	private String owner;
	private String summary;
	private String title;
	private String description;
	private int rank;
	private int total;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/** The seller uin: the same slot as the author. */
	public String getId() {
		return author;
	}

	/** An employee's uin opens that uin's seller page and is the uin chatted with from it. */
	public void setUin(String uin) {
		this.author = uin;
		this.firstName = uin;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	/** A person's name: the same slot as the full name. */
	public void setName(String name) {
		this.fullName = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/** The same slot as the mobile number. */
	public void setPhone(String phone) {
		this.mobile = phone;
	}

	public String getOpenHours() {
		return openHours;
	}

	public void setOpenHours(String openHours) {
		this.openHours = openHours;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
