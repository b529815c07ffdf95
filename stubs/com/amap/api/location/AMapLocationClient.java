/*
 * Stand-in for the AMap (Gaode) location client (com.amap.api.location.AMapLocationClient), which
 * the registry does not serve. Written from its caller HomeFragment (through the app's renamed
 * app.location.LocationClient): setLocationOption, setLocationListener, startLocation,
 * stopLocation, unRegisterLocationListener, onDestroy.
 *
 * There is no positioning here: the fix comes from the system property "amap.location", written
 * "latitude,longitude,address" (the address may hold commas; without the property a fix in central
 * Beijing is given). A value that does not parse gives a failed fix (error code
 * ERROR_CODE_INVALID_PARAMETER). startLocation hands the fix to the listeners on the main thread,
 * and again every option interval until stopLocation, unless the option asks for one fix only.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    static final String PROPERTY = "amap.location";
    private static final String DEFAULT_FIX = "39.908722,116.397499,北京市东城区东长安街";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = readFix(option.isNeedAddress());
            for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private static AMapLocation readFix(boolean needAddress) {
        String value = System.getProperty(PROPERTY, DEFAULT_FIX);
        AMapLocation location = new AMapLocation("lbs");
        String[] parts = value.split(",", 3);
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_INVALID_PARAMETER);
            location.setErrorInfo("invalid " + PROPERTY + ": " + value);
            location.setLocationDetail("expected latitude,longitude,address");
            return location;
        }
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        location.setErrorInfo("success");
        location.setAddress(needAddress && parts.length > 2 ? parts[2].trim() : "");
        location.setLocationDetail("fix from " + PROPERTY);
        return location;
    }
}
