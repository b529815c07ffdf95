package app.module.core.util.location;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.blankj.utilcode.util.SPUtils;
import com.dratavel.galleren.bean.JZLocationBen;

import app.net.GsonUtils;

/**
 * AMap location for screens outside Home (PwdLoginActivity). requestLocation sets up the client the
 * way HomeFragment does (high accuracy, one fix, with or without the address); startLocation takes
 * the fix. A successful fix is cached as JSON under "location_cache", where the scan and NFC screens
 * read it.
 */
public final class LocationHelper {
    private static AMapLocationClient client;

    private LocationHelper() {
    }

    public static void requestLocation(Activity activity, boolean needAddress) {
        if (client != null) {
            client.onDestroy();
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(needAddress);
        client = new AMapLocationClient(activity.getApplicationContext());
        client.setLocationOption(option);
        client.setLocationListener(location -> {
            if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                JZLocationBen fix = new JZLocationBen();
                fix.setLongitude(location.getLongitude());
                fix.setLiatitude(location.getLatitude());
                fix.setAddress(location.getAddress());
                SPUtils.getInstance().put("location_cache", GsonUtils.toJson(fix));
            }
        });
    }

    public static void startLocation(Activity activity) {
        if (client == null) {
            requestLocation(activity, true);
        }
        client.startLocation();
    }
}
