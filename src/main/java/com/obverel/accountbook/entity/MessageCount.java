/*
 * Carries a message count as text, defaulting to "" rather than null.
 */
package com.obverel.accountbook.entity;

public class MessageCount {
    private String msgcount="";

    public String getMsgcount() {
        return msgcount;
    }

    public void setMsgcount(String msgcount) {
        this.msgcount = msgcount;
    }
}
