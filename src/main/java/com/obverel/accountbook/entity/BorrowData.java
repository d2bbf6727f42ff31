/*
 * Wraps a list of borrow records whose fields are all kept as text. Each Borrow starts with every
 * field set to "", so its getters return "" rather than null until a setter stores something else.
 */
package com.obverel.accountbook.entity;

import java.util.List;

public class BorrowData {
    /**
     * Null until setData is called; unlike the Borrow fields it has no empty default.
     */
    private List<Borrow> data;

    public List<Borrow> getData() {
        return data;
    }

    public void setData(List<Borrow> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so building one outside BorrowData needs an enclosing instance
     * (outer.new Borrow()).
     */
    public class Borrow
    {
        private String id="";
        private String type="";
        private String name="";
        private String amount="";
        private String date="";
        private String exbackdate="";
        private String text="";
        /**
         * Kept as a String, not a boolean; nothing in this class interprets its value.
         */
        private String isback="";
        private String backdate="";

        public String getAmount() {
            return amount;
        }

        public String getBackdate() {
            return backdate;
        }

        public String getDate() {
            return date;
        }

        public String getExbackdate() {
            return exbackdate;
        }

        public String getId() {
            return id;
        }

        public String getIsback() {
            return isback;
        }

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setBackdate(String backdate) {
            this.backdate = backdate;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setExbackdate(String exbackdate) {
            this.exbackdate = exbackdate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsback(String isback) {
            this.isback = isback;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
