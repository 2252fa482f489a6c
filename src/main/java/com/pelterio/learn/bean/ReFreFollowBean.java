/*
 * An empty class with no fields or methods; its instances carry no data.
 */
package com.pelterio.learn.bean;

public class ReFreFollowBean {

}
