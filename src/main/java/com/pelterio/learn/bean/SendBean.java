/*
 * Holds a list of URL strings; the setter stores the given list without copying it.
 */
package com.pelterio.learn.bean;

import java.util.List;

public class SendBean {

    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
