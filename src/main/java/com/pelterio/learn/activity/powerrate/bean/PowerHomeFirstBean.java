/*
 * Holds one list of PowerHomeBean records behind a plain getter and setter; the list stays null
 * until it is set.
 */
package com.pelterio.learn.activity.powerrate.bean;

import java.util.List;

public class PowerHomeFirstBean {

    private List<PowerHomeBean> records;

    public List<PowerHomeBean> getRecords() {
        return records;
    }

    public void setRecords(List<PowerHomeBean> records) {
        this.records = records;
    }

}
