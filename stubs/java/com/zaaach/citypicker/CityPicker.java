// Stand-in for CityPicker (not served here): a list dialog of the located city and the hot cities; a tap calls onPick.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {
    private final FragmentActivity activity;
    private boolean animation = true;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener listener;
    private ArrayAdapter<String> rows;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        animation = enable;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> cities) {
        hotCities = cities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the list; with no located city yet, asks the listener to locate. */
    public void show() {
        // Only the located and hot cities are shown, in one plain Dialog list, unlike CityPicker's
        // full-screen DialogFragment with a search box, an index bar and the full city list.
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle("选择城市");
        rows = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        fillRows();
        ListView list = new ListView(activity);
        list.setAdapter(rows);
        list.setOnItemClickListener((parent, view, position, id) -> {
            City city = position == 0 ? locatedCity : hotCities.get(position - 1);
            if (city == null) return; // still locating
            dialog.dismiss();
            if (listener != null) listener.onPick(position, city);
        });
        dialog.setOnCancelListener(d -> {
            if (listener != null) listener.onCancel();
        });
        dialog.setContentView(list);
        if (!animation && dialog.getWindow() != null) dialog.getWindow().setWindowAnimations(0);
        dialog.show();
        if (locatedCity == null && listener != null) listener.onLocate();
    }

    /** The answer to onLocate: the located city shows in the first row. */
    public void locateComplete(LocatedCity city, int state) {
        // Any state other than SUCCESS keeps the locating row, whereas CityPicker shows a
        // failed-location row instead.
        if (state == LocateState.SUCCESS) locatedCity = city;
        if (rows != null) fillRows();
    }

    private void fillRows() {
        rows.clear();
        rows.add(locatedCity == null ? "定位中…" : "当前定位：" + locatedCity.getProvince() + " " + locatedCity.getName());
        for (HotCity city : hotCities) rows.add(city.getName());
    }
}
