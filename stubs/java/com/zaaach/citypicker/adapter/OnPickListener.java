// Stand-in for CityPicker's OnPickListener (not served here): the picker's answers and its request to locate.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    /** position: the row picked (0 is the located city, then the hot cities). */
    void onPick(int position, City data);

    void onCancel();

    /** The picker asks for the located city; answer with CityPicker.locateComplete. */
    void onLocate();
}
