/*
 * Carries a device token; MyApp.onCreate posts one as a sticky RxBus event holding the JPush
 * registration id.
 */
package com.pelterio.learn.bean;

public class PushMsg {

    private String deviceToken;

    public PushMsg(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
