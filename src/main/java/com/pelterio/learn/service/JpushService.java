/*
 * Subclasses the JPush common service with no members, so inherited behaviour applies.
 */
package com.pelterio.learn.service;

import cn.jpush.android.service.JCommonService;

public class JpushService extends JCommonService {
}
