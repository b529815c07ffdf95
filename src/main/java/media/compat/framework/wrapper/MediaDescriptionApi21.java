/*
 * Reads fields from a framework MediaDescription passed as Object, moves one through a Parcel, and
 * builds new ones via an Object-typed builder. Every method casts its argument, so passing any
 * other type throws ClassCastException.
 */
package media.compat.framework.wrapper;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

/**
 * Object-typed helpers around the framework MediaDescription and its builder.
 */
public class MediaDescriptionApi21 {



    public static CharSequence getTitle(Object descObj) {
        return ((MediaDescription) descObj).getTitle();
    }

    public static CharSequence getSubtitle(Object descObj) {
        return ((MediaDescription) descObj).getSubtitle();
    }

    public static CharSequence getDescription(Object descObj) {
        return ((MediaDescription) descObj).getDescription();
    }

    public static Bitmap getIconBitmap(Object descObj) {
        return ((MediaDescription) descObj).getIconBitmap();
    }

    public static Uri getIconUri(Object descObj) {
        return ((MediaDescription) descObj).getIconUri();
    }

    public static Bundle getExtras(Object descObj) {
        return ((MediaDescription) descObj).getExtras();
    }

    public static String getMediaId(Object descObj) {
        return ((MediaDescription) descObj).getMediaId();
    }

    /**
     * Pairs with createFromParcel; reading must start from the position where writing began.
     */
    public static void writeToParcel(Object descObj, Parcel dest, int flags) {
        ((MediaDescription) descObj).writeToParcel(dest, flags);
    }

    public static Object createFromParcel(Parcel in) {
        return MediaDescription.CREATOR.createFromParcel(in);
    }

    /**
     * Usage: create a builder, call any setters on that same object, then call build. The setters
     * discard the builder that the framework returns, relying on mutation of the object passed in.
     */
    public static class MediaDescriptionBuilder {
        public static Object create(){
            return new MediaDescription.Builder();
        }

        public static void setTitle(Object builderObj, CharSequence title) {
            ((MediaDescription.Builder) builderObj).setTitle(title);
        }

        public static void setSubtitle(Object builderObj ,  CharSequence subtitle){
            ((MediaDescription.Builder) builderObj).setSubtitle(subtitle);
        }

        public static void setMediaId(Object builderObj , String mediaId) {
            ((MediaDescription.Builder) builderObj).setMediaId(mediaId);
        }

        public static void setDescription(Object builderObj, CharSequence description) {
            ((MediaDescription.Builder) builderObj).setDescription(description);
        }

        public static void setIconBitmap(Object builderObj, Bitmap icon) {
            ((MediaDescription.Builder) builderObj).setIconBitmap(icon);
        }

        public static void setIconUri(Object builderObj, Uri iconUri) {
            ((MediaDescription.Builder) builderObj).setIconUri(iconUri);
        }

        public static void setExtras(Object builderObj, Bundle extras) {
            ((MediaDescription.Builder) builderObj).setExtras(extras);
        }

        /**
         * Produces a MediaDescription from whatever fields were set so far.
         */
        public static Object build(Object builderObj) {
            return ((MediaDescription.Builder) builderObj).build();
        }
    }
}
