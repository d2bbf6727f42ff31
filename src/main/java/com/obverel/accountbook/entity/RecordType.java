/*
 * Wraps the ChooesList entries that AddTypeDialog's recommended-type request returns and shows as
 * tags.
 */
package com.obverel.accountbook.entity;

import java.util.List;

public class RecordType {
    private List<ChooesList> data;

    public List<ChooesList> getData() {
        return data;
    }

    public void setData(List<ChooesList> data) {
        this.data = data;
    }
}
