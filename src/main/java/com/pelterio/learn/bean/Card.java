/*
 * Holds one index string, set once at construction and only readable afterwards.
 */
package com.pelterio.learn.bean;

public class Card {

    /**
     * index : 0
     */



    private String index;

    public Card(String index){
        this.index = index;
    }
    public String getIndex() {
        return index;
    }
}
