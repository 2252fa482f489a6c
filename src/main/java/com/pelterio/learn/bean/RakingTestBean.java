/*
 * Pairs a JiFenGsonBean with an int index. The bean is kept by reference, and index defaults to 0.
 */
package com.pelterio.learn.bean;

public class RakingTestBean {

    private JiFenGsonBean bean;
    private int index;

    public JiFenGsonBean getBean() {
        return bean;
    }

    public void setBean(JiFenGsonBean bean) {
        this.bean = bean;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
