/*
 * Gson model of an upload reply, holding only the image address.
 */
package com.obverel.accountbook.entity;

/**
 * Reply to an image upload: the address of the stored image.
 */
public class PostImg {
    private String imgurl = "";

    public String getImgurl() {
        return imgurl;
    }
}
