/*
 * Event whose text BaseActivity shows as a toast on logout, unless the text is empty.
 */
package com.pelterio.learn.bean;

/**
 * 退出登录
 */
public class LogOutMsg {

    private String msg;

    public LogOutMsg(String msg){
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
