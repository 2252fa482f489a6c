/*
 * An empty class with no fields or methods; its instances carry no data.
 */
package com.pelterio.learn.activity.powerrate.bean;

public class ReFrePowerBean {

}
