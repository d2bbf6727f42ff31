/*
 * Holds income and expense totals as text, both starting at "0.00", along with a list of
 * Statistics rows. The row list stays null until setData is called, and every Statistics field is
 * null until set.
 */
package com.obverel.accountbook.entity;

import java.util.List;

public class StatisticsList {
    /**
     * Defaults to "0.00", so a total that is never set still reads as a formatted zero.
     */
    private String income="0.00";

    public String getExes() {
        return exes;
    }

    public String getIncome() {
        return income;
    }

    public void setExes(String exes) {
        this.exes = exes;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    /**
     * Declared after its accessors; field order has no effect here because the accessors only run
     * after construction.
     */
    private String exes="0.00";
    private List<Statistics> data;

    public List<Statistics> getData() {
        return data;
    }

    public void setData(List<Statistics> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each row needs an enclosing StatisticsList instance.
     */
    public class Statistics
    {
        private String id;
        private String amount;
        private String ename;
        private String rtype;

        public String getAmount() {
            return amount;
        }

        public String getEname() {
            return ename;
        }

        public String getId() {
            return id;
        }

        public String getRtype() {
            return rtype;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRtype(String rtype) {
            this.rtype = rtype;
        }
    }
}
