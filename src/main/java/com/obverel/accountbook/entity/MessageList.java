/*
 * Gson wrapper for the data array of a list reply.
 */
package com.obverel.accountbook.entity;

import java.util.List;

/**
 * Wraps the Message list of one page.
 */
public class MessageList {
    /**
     * Has no initializer, so it is null when the reply has no data key.
     */
    private List<Message> data;

    public List<Message> getData() {
        return data;
    }
}
