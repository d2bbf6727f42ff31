/*
 * Gson model of the QQ profile fields the app reads; every value stays text, gender and location
 * included.
 */
package com.obverel.accountbook.entity;

/**
 * QQ user profile as the QQ SDK returns it; openid is set from the SDK session.
 */
public class QQUserInfo {
    /**
     * Not part of the parsed profile, so it stays empty until setOpenid is called after parsing.
     */
    private String openid = "";
    private String nickname = "";
    private String gender = "";
    private String province = "";
    private String city = "";
    /**
     * The underscore name matches the profile's JSON key, which Gson needs to fill it.
     */
    private String figureurl_qq_2 = "";

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }
}
