/*
 * Holds a titled message with a creation time and a list of content items. The title and time
 * default to "", while the item list and each item's content stay null until set.
 */
package com.obverel.accountbook.entity;

import java.util.List;

public class MessageContent {
    private String title="";
    private String createtime="";
    /**
     * No default list, so getData returns null until setData is called.
     */
    private List<ContentItem> data;

    public String getCreatetime() {
        return createtime;
    }

    public List<ContentItem> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setData(List<ContentItem> data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Non-static inner class; instances outside MessageContent need an enclosing MessageContent.
     */
    public class ContentItem
    {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
