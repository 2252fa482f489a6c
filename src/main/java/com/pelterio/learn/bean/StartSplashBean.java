/*
 * Holds an int type, 0 until set, and a path string, null until set; no type values are defined
 * here.
 */
package com.pelterio.learn.bean;

public class StartSplashBean {

    private int type;
    private String path;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
