// Stand-in for CityPicker's LocateState (not served here): the state CityPicker.locateComplete is given.
package com.zaaach.citypicker.model;

public class LocateState {
    /** The location succeeded. */
    public static final int SUCCESS = 132;
}
