/*
 * Plain in-memory holder for the user's profile and server endpoints, with every field a String.
 * AppUtils.loadUserInfo creates one, publishes it as TQFairySoftApp.commonInstance and fills all
 * fields except industryName from the baseUserInfo preferences. A field on a newly constructed
 * object, and industryName after loading, starts as null. Many fields come from short preference
 * keys, noted on the fields below.
 */
package com.garrilix.common;

public final class UserInfo {

private String httpAddress ;
/**
 * Ports are kept as strings, so no number parsing or range check happens in this class.
 */
private String httpPort ;
private String uin;
private String udpAddress ;
private String udpPort ;
/**
 * Loaded from preference key nikeName.
 */
private      String nickName ;
private      String info ;
private      String token ;
private     String order ;
/**
 * Loaded from key au.
 */
private     String authInfo;
/**
 * Loaded from key mob; cellPhone is a separate value loaded from cph.
 */
private   String mobile;
private  String mail ;
private String sex ;
/**
 * Loaded from key bd, kept as text with no date parsing.
 */
private String birthday ;
/**
 * Loaded from key usc.
 */
private String userScore ;
/**
 * Loaded from key hv.
 */
private   String homeVillage;
/**
 * Loaded from key ha.
 */
private   String hobby ;
/**
 * cityId, cityName, cityCode, cityAddress and cityMessage load from keys cid, cn, ci, ca and cms
 * respectively.
 */
private   String cityId ;
private   String cityName ;
private   String cityCode ;
private   String cityAddress ;
private String cityMessage ;
/**
 * Loaded from key skw.
 */
private     String skill ;
/**
 * Loaded from key csc.
 */
private     String careerSchool ;
private     String cellPhone;
private     String homepage ;
/**
 * Name of the industry whose id is cityCode ("ci"); looked up in industrytab, not saved.
 */
private     String industryName ;

    /**
     * Getters and setters store and return the reference exactly as given, with no trimming,
     * copying or checks, and the setters accept null.
     */
    public String getHttpAddress() {
        return httpAddress;
    }

    public void setHttpAddress(String httpAddress) {
        this.httpAddress = httpAddress;
    }

    public String getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(String httpPort) {
        this.httpPort = httpPort;
    }

    public String getUin() {
        return uin;
    }

    public void setUdpAddress(String udpAddress) {
        this.udpAddress = udpAddress;
    }

    public String getInfo() {
        return info;
    }

    public void setUdpPort(String udpPort) {
        this.udpPort = udpPort;
    }

    public String getToken() {
        return token;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getOrder() {
        return order;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getMail() {
        return mail;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public String getSex() {
        return sex;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getCityId() {
        return cityId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCityName() {
        return cityName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public String getCityAddress() {
        return cityAddress;
    }

    public void setHomeVillage(String homeVillage) {
        this.homeVillage = homeVillage;
    }

    public String getCityMessage() {
        return cityMessage;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getSkill() {
        return skill;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setCityAddress(String cityAddress) {
        this.cityAddress = cityAddress;
    }

    public void setCityMessage(String cityMessage) {
        this.cityMessage = cityMessage;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public void setCareerSchool(String careerSchool) {
        this.careerSchool = careerSchool;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHomeVillage() {
        return homeVillage;
    }

    public String getHobby() {
        return hobby;
    }

    public String getCareerSchool() {
        return careerSchool;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

}
