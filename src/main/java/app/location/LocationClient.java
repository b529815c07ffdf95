/*
 * Wraps one AMapLocationClient created from the given context and forwards each call to it. A
 * caller sets the option and listener, starts and stops location, and calls destroy last.
 */
package app.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * The app's location client over the AMap location SDK.
 */
public class LocationClient {
    public final AMapLocationClient client;

    public LocationClient(Context context) {
        client = new AMapLocationClient(context);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        client.setLocationOption(option);
    }

    /**
     * A LocationListener is an AMapLocationListener, so it is handed to the SDK as it is.
     */
    public void setLocationListener(LocationListener listener) {
        client.setLocationListener(listener);
    }

    public void startLocation() {
        client.startLocation();
    }

    public void stopLocation() {
        client.stopLocation();
    }

    public void removeLocationListener(LocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void destroy() {
        client.onDestroy();
    }
}
