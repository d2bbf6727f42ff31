/*
 * Carries app version data as eight String fields, each starting at "". Every getter returns ""
 * until the matching setter runs. The setters accept any value, including null, so a getter
 * returns null only after null has been stored.
 */
package com.obverel.accountbook.entity;

public class VersionInfo {
    private String code = "";
    private String description = "";// 版本描述
    private String version = "";// 版本号
    private String udescription = "";
    private String appurl = "";// app下载地址
    /**
     * Starts empty like the others; no getter or setter in this class changes its meaning.
     */
    private String sharpUrl = "";
    private String promotionName = "";
    private String promotionurl = "";

    public String getAppurl() {
        return appurl;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getPromotionurl() {
        return promotionurl;
    }

    public String getSharpUrl() {
        return sharpUrl;
    }

    public String getUdescription() {
        return udescription;
    }

    public String getVersion() {
        return version;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public void setPromotionurl(String promotionurl) {
        this.promotionurl = promotionurl;
    }

    public void setSharpUrl(String sharpUrl) {
        this.sharpUrl = sharpUrl;
    }

    public void setUdescription(String udescription) {
        this.udescription = udescription;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
