/*
 * Gson model for a selectable row with id, name and value, all empty text until a reply fills
 * them.
 */
package com.obverel.accountbook.entity;

/**
 * A category, tag or plain choice row. The choose flag is set by the list UI only.
 */
public class ChooesList {
    private String id = "";
    private String name = "";
    private String value = "";
    /**
     * transient keeps Gson from reading or writing this flag, so every parsed row starts unchosen.
     */
    private transient boolean choose;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
