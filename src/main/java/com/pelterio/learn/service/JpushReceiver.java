/*
 * Subclasses the JPush message receiver without overriding anything, so inherited behaviour
 * applies.
 */
package com.pelterio.learn.service;

import cn.jpush.android.service.JPushMessageReceiver;

public class JpushReceiver extends JPushMessageReceiver {
}
