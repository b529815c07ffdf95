package app.location;

import com.amap.api.location.AMapLocationListener;

/**
 * Told of each location fix (or failed fix) of a LocationClient.
 */
public interface LocationListener extends AMapLocationListener {
}
