/*
 * Gson model for one message or problem article; all values, the time included, are kept as text.
 */
package com.obverel.accountbook.entity;

/**
 * A message or problem article row; isread "0" means unread.
 */
public class Message {
    private String id = "";
    private String title = "";
    private String content = "";
    private String createtime = "";
    private String isread = "";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getIsread() {
        return isread;
    }

    /**
     * The only setter, so a row can be marked read in the list without loading it again.
     */
    public void setIsread(String isread) {
        this.isread = isread;
    }
}
