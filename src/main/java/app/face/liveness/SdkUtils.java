/*
 * Static helpers that read app, package and device information through a shared Application.
 * getApplication() returns the instance stored by setApplication() or, failing that, looks it up
 * by reflection. Most package queries return an empty string on a blank name or an unknown
 * package. getMetaData() is read during ApiUrls class initialisation, so an Application must be
 * obtainable by then.
 */
package app.face.liveness;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;

public class SdkUtils {
    /**
     * Set only through setApplication() or direct assignment; while null, every getter falls back
     * to reflection.
     */
    public static Application application;

    /**
     * Each call repeats the reflection while no Application has been stored, because the reflected
     * result is never cached.
     */
    public static Application getApplication() {
        if (application != null) return application;
        return reflectApplication();
    }

    public static String getAppName() {
        return getAppLabel(getApplication().getPackageName());
    }

    public static String getPackageName() {
        return getApplication().getPackageName();
    }

    public static String getAppVersion() {
        return getVersionName(getApplication().getPackageName());
    }

    // Falls back to the current ActivityThread when no application was set
    public static Application reflectApplication() {
        try {
            Class<?> atClass = Class.forName("android.app.ActivityThread");

            Object thread = atClass.getMethod("currentActivityThread").invoke(null);

            // ActivityThread is reached by reflection, so the static currentActivityThread() is
            // invoked with a null receiver and its result then supplies getApplication().
            Object app = atClass.getMethod("getApplication").invoke(thread);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }

            return (Application) app;

        } catch (NoSuchMethodException e) {

            e.printStackTrace();

        } catch (IllegalAccessException e) {

            e.printStackTrace();

        } catch (InvocationTargetException e) {

            e.printStackTrace();

        } catch (ClassNotFoundException e) {

            e.printStackTrace();

        }
        // Every reflection failure is printed and then ends here, so callers see a
        // NullPointerException and never a null return.
        throw new NullPointerException("u should init first");
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            // Trims the string and then removes all remaining whitespace; for example, "Pixel 7
            // Pro" becomes "Pixel7Pro".
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns "" for a blank name or an unknown package, and null only if the package manager
     * returns no PackageInfo.
     */
    public static String getVersionName(String packageName) {
        if (SdkUtils.isBlank(packageName)) {
            return "";
        } else {
            try {
                PackageManager pm = getApplication().getPackageManager();
                PackageInfo pi;
                pi = pm.getPackageInfo(packageName, 0);
                return pi == null ? null : pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public static String getMetaData(String key) {
        PackageManager packageManager = getApplication().getPackageManager();
        String pkgName = getApplication().getPackageName();
        String activityKeyValue = "";
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            // String.valueOf turns an absent key's null into the text "null". Any exception, such
            // as a missing metaData bundle, is printed and leaves the result "".
            activityKeyValue = String.valueOf(info.metaData.get(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityKeyValue;
    }

    /**
     * True for null, for "" (the loop never runs) and for strings made only of whitespace
     * characters.
     */
    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        } else {
            int len = s.length();

            for (int i = 0; i < len; ++i) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * A null argument is ignored, so an Application stored earlier is kept.
     */
    public static void setApplication(Application application1) {
        if (application1 != null) {
            application = application1;
        }
    }

    /**
     * Blank names and unknown packages give "" like getVersionName. Otherwise the label is loaded
     * from the package's ApplicationInfo through the same PackageManager.
     */
    public static String getAppLabel(String packageName) {
        if (isBlank(packageName)) {
            return "";
        } else {
            try {
                PackageManager pm = getApplication().getPackageManager();
                PackageInfo pi = pm.getPackageInfo(packageName, 0);
                return pi == null ? null : pi.applicationInfo.loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
