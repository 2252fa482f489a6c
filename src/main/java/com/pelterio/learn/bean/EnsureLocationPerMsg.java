package com.pelterio.learn.bean;

/**
 * 确认位置请求成功时间
 */
public class EnsureLocationPerMsg {

}
