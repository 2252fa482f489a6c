/*
 * Wraps one type string, set in the constructor and replaceable through setType.
 */
package com.pelterio.learn.activity.powerrate.bean;

public class PowerChooseBean {

    private String type;

    public PowerChooseBean(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
