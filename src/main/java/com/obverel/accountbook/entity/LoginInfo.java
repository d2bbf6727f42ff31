/*
 * Gson model of an account reply. Every field starts as an empty string, so a reply that lacks a
 * key leaves "" and not null, because Gson uses the no-argument constructor when one exists. Only
 * the nickname and head image have setters, so the other values change only through a new reply.
 */
package com.obverel.accountbook.entity;

/**
 * The account as the login, third-login, user-info and send-mail replies carry it. identity "0"
 * is an unverified email account, "1" a verified one and "2" a QQ account; gender is a GenderItem
 * ordinal as text.
 */
public class LoginInfo {

    /**
     * gender holds the ordinal as text: "0" is 未设置, "1" is 女, "2" is 男, so the order of these
     * constants must not change.
     */
    public enum GenderItem {
        未设置, 女, 男
    }

    /**
     * Field names must match the reply's keys exactly, because Gson maps by field name.
     */
    private String userid = "";
    private String token = "";
    private String loginname = "";
    private String nickName = "";
    private String headImg = "";
    private String identity = "";
    private String integral = "";
    private String email = "";
    private String gender = "";
    private String name = "";
    private String birday = "";
    private String location = "";
    private String contact = "";

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIntegral() {
        return integral;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getBirday() {
        return birday;
    }

    public String getLocation() {
        return location;
    }

    public String getContact() {
        return contact;
    }
}
