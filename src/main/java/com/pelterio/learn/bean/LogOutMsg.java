package com.pelterio.learn.bean;

/**
 * 退出登录
 */
public class LogOutMsg {

    private String tostring;

    public LogOutMsg(String str){
        this.tostring = str;
    }

    public String getMsg() {
        return tostring;
    }
}
