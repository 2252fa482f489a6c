/*
 * Fetches a device location through Android's LocationManager and hands it to an
 * OnLocationChangeListener callback. The constructor runs startLocation at once and runs it again
 * for each EnsureLocationPerMsg on RxBus. For a lifecycle-owning context it also removes updates
 * and leaves the bus on destroy. startLocation picks the network, GPS or passive provider in that
 * order. It reports the last known fix, or else a fallback, and only in that fallback case
 * registers locationListener for a fresh fix. Once the listener delivers a fix to the callback, it
 * unregisters and nulls itself, so later calls only report cached or fallback values. mContext,
 * m_locationManager, m_provider and locationListener are shared by all of these paths.
 */
package com.pelterio.learn.utils;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.rxbus.RxBus;
import com.hjq.permissions.XXPermissions;
import com.vondear.rxtool.view.RxToast;
import com.vondear.rxui.view.dialog.RxDialogSure;
import com.pelterio.learn.base.AppConstant;
import com.pelterio.learn.bean.EnsureLocationPerMsg;

import java.util.List;
import java.util.Locale;

public class BDLocationUtils {

    private String TAG = getClass().getSimpleName();

    private Context mContext;
    /**
     * Receives every reported location; every call site checks for null, so results are dropped
     * while it is unset.
     */
    private OnLocationChangeListener onLocationChangeListener;

    /**
     * The bus callback casts context to Activity, so the constructor expects an Activity.
     */
    public BDLocationUtils(Context context, OnLocationChangeListener onLocationChangeListener) {
        mContext = context;
        this.onLocationChangeListener = onLocationChangeListener;

        // The callback may already be invoked here, during construction, before the caller holds
        // this object.
        startLocation(mContext);

        RxBus.getDefault().subscribe(this, new RxBus.Callback<EnsureLocationPerMsg>() {
            @Override
            public void onEvent(EnsureLocationPerMsg msg) {
                // Skips the repeat lookup once the Activity is destroyed, since its context would
                // no longer be usable.
                if (!((Activity) context).isDestroyed()) {
                    startLocation(context);
                }
            }
        });
        // When the Activity is destroyed, the pending lookup stops and the bus subscription ends.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // locationListener is null after its first delivered fix, so there is
                        // nothing left to remove then.
                        if (locationListener != null) {
                            m_locationManager.removeUpdates(locationListener);
                        }
                        RxBus.getDefault().unregister(BDLocationUtils.this);
                    }
                }
            });
        }
    }

    /**
     * The pending locationListener reads this field when a fix arrives, so a replacement set later
     * still receives that fix.
     */
    public void setOnLocationChangeListener(OnLocationChangeListener onLocationChangeListener) {
        this.onLocationChangeListener = onLocationChangeListener;
    }

    /**
     * Re-fetched on every startLocation call; the listener and the destroy observer use whichever
     * instance was stored last.
     */
    private LocationManager m_locationManager;
    private String m_provider;         //位置提供器

    /**
     * Also replaces mContext, so later provider callbacks, dialogs and openGPS use this context.
     */
    public void startLocation(Context context) {
        mContext = context;

        //获取地理位置管理器
        m_locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        //获取所有可用的位置提供器
        List<String> providers = m_locationManager.getProviders(true);
        // getProviders(true) lists only enabled providers; with network off and GPS on, GPS is
        // chosen.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是网络定位
            m_provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS定位
            m_provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            //如果是passive定位
            m_provider = LocationManager.PASSIVE_PROVIDER;
        } else {
            // The toast shows only when both location permissions are held and
            // isRefusedLocationPermission() is false.
            if (!PermissionUtil.Companion.isRefusedLocationPermission() && XXPermissions.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                RxToast.info("无法获取位置，请打开网络或者GPS");
            }
            // m_provider still holds the value from an earlier call, or null on the first call,
            // and that becomes the empty Location's provider.
            if (onLocationChangeListener != null) {
                if (AppConstant.BD_LOCATION != null) {
                    onLocationChangeListener.setLocation(AppConstant.BD_LOCATION);
                } else {
                    onLocationChangeListener.setLocation(new Location(m_provider));
                }
            }
            // Returns without registering the listener, so no fresh fix follows until another
            // startLocation call, such as from a bus event.
            return;
        }

        if (m_provider != null) {
            // Needs at least one of the fine or coarse permissions; with neither it returns
            // silently and the callback receives nothing.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // A cached fix, possibly stale; when present it is reported directly and no new update
            // is requested.
            Location location = m_locationManager.getLastKnownLocation(m_provider);
            if (location != null) {
                if (onLocationChangeListener != null) {
                    onLocationChangeListener.setLocation(location);
                }
            } else {
                if (onLocationChangeListener != null) {
                    // Fallback order: the app-wide AppConstant.BD_LOCATION first, then an empty
                    // Location at 0,0 tagged with the chosen provider.
                    if (AppConstant.BD_LOCATION != null) {
                        onLocationChangeListener.setLocation(AppConstant.BD_LOCATION);
                    } else {
                        onLocationChangeListener.setLocation(new Location(m_provider));
                    }
                }
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // minTime 0 ms and minDistance 1 m, so the first fix arrives as soon as the
                // provider has one. After that first fix the one-shot listener is gone.
                if (locationListener != null) {
                    m_locationManager.requestLocationUpdates(m_provider, 0l, 1, locationListener);
                }
            }
        }
    }

    //创建位置监听器
    private LocationListener locationListener = new LocationListener() {
        //位置发生改变后调用
        @Override
        public void onLocationChanged(Location location) {
            // A fix that arrives while no callback is set is ignored, and the listener stays
            // registered for the next one.
            if (location != null && onLocationChangeListener != null) {
                onLocationChangeListener.setLocation(location);
                // Nulling the field makes later startLocation calls and the destroy observer skip
                // the listener entirely.
                m_locationManager.removeUpdates(locationListener);
                locationListener = null;
            }
        }

        //provider被enable时调用，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {
            // Re-runs the whole lookup with the stored context; this can only fire while the
            // listener is still registered.
            startLocation(mContext);
        }

        //provider被disable后调用，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {
            // Each disable event builds and shows a new dialog on mContext, whose confirm button
            // calls openGPS.
            RxDialogSure rxDialogSure = new RxDialogSure(mContext);
            rxDialogSure.setTitle("位置信号弱，请打开GPS");
            rxDialogSure.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGPS();
                }
            });
            rxDialogSure.show();
        }

        //provider状态发生变化时调用
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Only logs; any other status value passes through the switch with no effect.
            switch (status) {
                case LocationProvider.AVAILABLE:
                    //当前GPS状态为可见状态
                    Log.i(TAG, "当前GPS状态为可见状态");
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    //当前GPS状态为服务区外状态
                    Log.i(TAG, "当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    //当前GPS状态为暂停服务状态
                    Log.i(TAG, "当前GPS状态为暂停服务状态");
                    break;
            }
        }
    };

    private String getAddress(Location loc) {
        String address = "";
        List<Address> locationList = null;
        // Geocoder failures such as I/O errors are caught and printed, which leaves locationList
        // null.
        try {
            if (loc != null) {
                Geocoder gc = new Geocoder(mContext, Locale.getDefault());
                locationList = gc.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationList != null && !locationList.isEmpty() && locationList.get(0) != null) {
            Log.i("address", address);
        }
        return address;
    }


    /**
     * 通过系统设置小部件切换GPS
     */
    public void openGPS() {
        // Targets the system Settings app-widget provider with an alternative-category intent
        // carrying the data shown, sent as a broadcast.
        Intent GPSIntent = new Intent();
        GPSIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        GPSIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        GPSIntent.setData(Uri.parse("custom:3"));
        try {
            // Uses request code 0 and no flags; a cancelled PendingIntent is caught and printed
            // rather than thrown.
            PendingIntent.getBroadcast(mContext, 0, GPSIntent, 0).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * A single callback that receives every reported Location, whether fresh, cached or fallback.
     */
    public interface OnLocationChangeListener {
        void setLocation(Location location);
    }
}
