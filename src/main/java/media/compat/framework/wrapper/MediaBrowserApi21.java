/*
 * Exposes the framework MediaBrowser and its connection and subscription callbacks through static
 * methods typed as Object, so callers never name the framework classes. Callers get callbacks
 * through small listener interfaces, and proxy subclasses forward each framework callback to them
 * unchanged. Typical order: build a connection callback, pass it to create, call connect, then
 * read the session token or extras after onConnected. Subscription results arrive as untyped item
 * lists, which MediaItemApi reads.
 */
package media.compat.framework.wrapper;

import android.content.ComponentName;
import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;

import java.util.List;

/**
 * Object-typed helpers around the framework MediaBrowser and its callbacks.
 */
public class MediaBrowserApi21 {
    public interface ConnectionCallbackListener {
        void onConnected();

        void onConnectionSuspended();

        void onConnectionFailed();
    }

    /**
     * Forwards all three framework connection events to the listener without changing them.
     */
    public static class ConnectionCallbackProxy<T extends ConnectionCallbackListener> extends MediaBrowser.ConnectionCallback {
        public final T listener;

        public ConnectionCallbackProxy(T listener) {
            this.listener = listener;
        }


        @Override
        public void onConnected() {
            listener.onConnected();
        }

        @Override
        public void onConnectionSuspended() {
            listener.onConnectionSuspended();
        }

        @Override
        public void onConnectionFailed() {
            listener.onConnectionFailed();
        }

    }

    /**
     * The Object result is meant for create, which casts it to MediaBrowser.ConnectionCallback;
     * anything else there throws ClassCastException.
     */
    public static Object createConnectionCallback(ConnectionCallbackListener connectionCallbackListener) {
        return new ConnectionCallbackProxy(connectionCallbackListener);
    }

    public interface SubscriptionCallbackListener {

        /**
         * The elements are framework MediaBrowser.MediaItem objects, typed List<?> so listeners
         * need not name them; read them through MediaItemApi.
         */
        public void onChildrenLoaded(String parentId, List<?> children);

        public void onError(String parentId);
    }

    public static class SubscriptionCallbackProxy<T extends SubscriptionCallbackListener> extends MediaBrowser.SubscriptionCallback {
        public final T listener;

        public SubscriptionCallbackProxy(T listener) {
            this.listener = listener;
        }

        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowser.MediaItem> children) {
            listener.onChildrenLoaded(parentId, children);
        }

        @Override
        public void onError(String id) {
            listener.onError(id);
        }
    }

    public static Object createSubscriptionCallback(SubscriptionCallbackListener subscriptionCallbackListener) {
        return new SubscriptionCallbackProxy(subscriptionCallbackListener);
    }


    /**
     * Constructing the browser does not connect it; connect must be called separately.
     */
    public static Object create(Context context, ComponentName serviceComponent,
                                Object connectionCallbacks, Bundle rootHints) {
        return new MediaBrowser(context, serviceComponent,
                (MediaBrowser.ConnectionCallback) connectionCallbacks, rootHints);
    }

    /**
     * Connection completes asynchronously and is reported through the listener's onConnected or
     * onConnectionFailed.
     */
    public static void connect(Object mediaBrowser) {
        ((MediaBrowser) mediaBrowser).connect();
    }

    public static void disconnect(Object mediaBrowser) {
        ((MediaBrowser) mediaBrowser).disconnect();
    }

    /**
     * The framework allows this and getSessionToken only while connected.
     */
    public static Bundle getExtras(Object mediaBrowser) {
        return ((MediaBrowser) mediaBrowser).getExtras();
    }

    public static Object getSessionToken(Object mediaBrowser) {
        return ((MediaBrowser) mediaBrowser).getSessionToken();
    }


    public static class MediaItemApi {

        public static int getFlags(Object mediaItemObj) {
            return ((MediaBrowser.MediaItem) mediaItemObj).getFlags();
        }

        /**
         * The result is a framework MediaDescription that MediaDescriptionApi21 can read.
         */
        public static Object getDescription(Object mediaItemObj) {
            return ((MediaBrowser.MediaItem) mediaItemObj).getDescription();
        }
    }

}
