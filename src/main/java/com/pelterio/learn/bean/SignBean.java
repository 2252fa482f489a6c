/*
 * Holds a single int userId, which is 0 until set.
 */
package com.pelterio.learn.bean;

public class SignBean {

    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
