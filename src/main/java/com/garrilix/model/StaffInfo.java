package com.garrilix.model;

import java.io.Serializable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One employee of a seller, as the employee list carries it. The name is read as getFullName or
 * getName, the uin as getUin or getSurname (the uin chatted with), the avatar bytes as getPhoto or
 * getAvatar. orgName holds the online level as integer text ("22" or more = online); gender is
 * "0" female, "1" male, "2" not disclosed. The bitmap is not serialized: it is rebuilt from the
 * photo bytes when asked for.
 */
public class StaffInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uin;
	private String name;
	private String id;
	private String orgName;
	private String title;
	private String section;
	private String phone;
	private String address;
	private String gender;
	private String department;
	private String avatarUrl;
	private byte[] photo;
	private int count;
	private transient Bitmap bitmap;

	public String getUin() {
		return uin;
	}

	public String getSurname() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getName() {
		return name;
	}

	public String getFullName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public byte[] getAvatar() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Bitmap getBitmap() {
		if (bitmap == null && photo != null) {
			bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void clearBitmap() {
		bitmap = null;
	}
}
