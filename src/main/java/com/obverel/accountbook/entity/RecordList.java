/*
 * Wraps a list of RecordInfo entries; getData returns null until setData is called.
 */
package com.obverel.accountbook.entity;

import java.util.List;

public class RecordList {

    private List<RecordInfo> data;

    public List<RecordInfo> getData() {
        return data;
    }

    public void setData(List<RecordInfo> data) {
        this.data = data;
    }
}
