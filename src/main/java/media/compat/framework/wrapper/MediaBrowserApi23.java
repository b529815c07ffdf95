/*
 * Extends the subscription proxy with callback variants that carry an options Bundle. Before
 * handing each Bundle to the listener, it sets the Bundle's class loader.
 */
package media.compat.framework.wrapper;

import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;

public class MediaBrowserApi23 {
    /**
     * Implementations must provide both the two-argument methods inherited from the base listener
     * and these option-carrying overloads.
     */
    public interface SubscriptionCallbackListener23 extends MediaBrowserApi21.SubscriptionCallbackListener {
        public void onChildrenLoaded(String parentId, List<?> children, Bundle options);
        public void onError(String id, Bundle options);
    }

    /**
     * Inheriting the base proxy keeps the no-options callbacks routed to the two-argument listener
     * methods, while these overrides handle the variants with options.
     */
    public static class SubscriptionCallbackProxy23<T extends SubscriptionCallbackListener23> extends MediaBrowserApi21.SubscriptionCallbackProxy<T> {

        public SubscriptionCallbackProxy23(T listener) {
            super(listener);
        }

        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowser.MediaItem> children, Bundle options) {
            // Sets the class loader before the listener reads options, so Parcelable values inside
            // it can be unpacked.
            MediaSessionCompat.ensureClassLoader(options);
            listener.onChildrenLoaded(parentId, children, options);
        }

        @Override
        public void onError(String id, Bundle options) {
            MediaSessionCompat.ensureClassLoader(options);
            listener.onError(id, options);
        }
    }

    public static Object createSubscriptionCallback(SubscriptionCallbackListener23 subscriptionCallbackListener) {
        return new SubscriptionCallbackProxy23(subscriptionCallbackListener);
    }

}
