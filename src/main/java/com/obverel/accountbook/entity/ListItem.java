/*
 * Plain holder for one menu cell, filled by setters rather than by parsing.
 */
package com.obverel.accountbook.entity;

/**
 * A main-menu cell: a drawable id and a title.
 */
public class ListItem {
    /**
     * Stays 0 until setImgsrc is called, and 0 is not a drawable id.
     */
    private int imgsrc;
    private String title = "";

    public int getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(int imgsrc) {
        this.imgsrc = imgsrc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
