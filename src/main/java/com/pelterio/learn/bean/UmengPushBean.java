/*
 * Holds a single url string with plain accessors.
 */
package com.pelterio.learn.bean;

public class UmengPushBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
