/*
 * Gson model of one ledger record; amount, date and type stay text as the server sends them.
 */
package com.obverel.accountbook.entity;

/**
 * One income (type "0") or expense (type "1") record. fristByMonth is set by the list UI only.
 */
public class RecordInfo {
    private String id = "";
    private String date = "";
    private String entryname = "";
    private String amount = "";
    private String type = "";
    private String typeid = "";
    private String text = "";
    /**
     * transient, so Gson leaves it false after parsing; nothing is marked until the list code sets
     * it.
     */
    private transient boolean fristByMonth;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getEntryname() {
        return entryname;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getText() {
        return text;
    }

    public boolean isFristByMonth() {
        return fristByMonth;
    }

    public void setFristByMonth(boolean fristByMonth) {
        this.fristByMonth = fristByMonth;
    }
}
