/*
 * Wraps a native face liveness detector behind static methods that share one class lock, so calls
 * into the native code never overlap. The static block loads three native libraries and records
 * the outcome in nativeLoaded. initEngine must run before detection: it checks that flag and the
 * config, starts the native detector, applies an optional check mask and sets initialized.
 * Detection and image retrieval then go through the native methods, and release frees the detector
 * only while initialized is set.
 */
package com.belnenix.lib.engine;

import android.content.Context;
import android.text.TextUtils;

import app.util.CommonUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Map;

/**
 * 引擎实现类
 */

public class ActionEngine {
    /**
     * Set by the static block; initEngine returns error 20013 while it is false.
     */
    public static boolean nativeLoaded = false;
    public static boolean initialized = false;

    //库加载
    static {
        // Any Throwable, including UnsatisfiedLinkError, is caught and logged, so a failed load
        // leaves nativeLoaded false instead of failing class loading.
        try {
            System.loadLibrary("fa_alivedet");
            System.loadLibrary("omp");
            System.loadLibrary("fa_belnenix");

            nativeLoaded = true;
        } catch (Throwable e) {
            nativeLoaded = false;
            Logger.w2file("loadLibrary failed" + e.getMessage());
        }
    }

    /**
     * 初始化
     *
     * @return 初始化结果
     */
    public static synchronized String initEngine(Map<String, Object> config) {
        Logger.w2file("ActionEngine init" + (initialized));
        // An engine that is already initialized is only logged here; the method goes on and calls
        // initFaceDetector again.
        if (initialized) {
            Logger.w2file("ActionEngine init, pass");
        }
        if (nativeLoaded == false) {
            return "{\"code\":20013,\"msg\":\"动态库加载失败\"}";
        }
        String licenseSecret = CommonUtils.getString(config, "LicenseSecret", "");
        Context context = (Context) config.get("context");
        // Both a non-empty LicenseSecret and a Context under the "context" key are required,
        // otherwise code 10013 comes back before any native call.
        if (TextUtils.isEmpty(licenseSecret) || context == null) {
            return "{\"code\":10013,\"msg\":\"校验Key未设置\"}";
        }

        String result = initFaceDetector(context, licenseSecret);
        Logger.w2file("initFaceNativeEngine result:" + result);

        // A missing mask falls back to -1, which means no mask is sent to the native side.
        int mask = CommonUtils.getInt(config, "mask", -1);
        Logger.w2file("mask:" + mask + "  " + Integer.toBinaryString(mask));
        if (mask != -1)
            setCheckMaskLogged(mask);
        Logger.w2file(" faceDetVersion:" + getVersionNum());


        // Set whatever string initFaceDetector returned, so a native error result still marks the
        // engine as initialized.
        initialized = true;

        return result;
    }

    /**
     * 释放动态库
     */
    public static synchronized void release() {
        Logger.w2file(" release: " + !(initialized));
        // Guarding on initialized makes a second release, or a release before init, a no-op.
        if (initialized) {
            freeFaceDetector();
            initialized = false;
        }
    }

    //工具函数
    public static synchronized int setFacePercentRange(float min, float max) {
        Logger.w2file(" setFacePercent:minFacePercent:" + min + ",maxFacePercent:" + max);
        return setFacePercent(min, max);
    }

    public static synchronized int setLostTimeLimit(int lostTime) {
        Logger.w2file(" lostTime:" + lostTime);
        return setLostTime(lostTime);
    }

    public static synchronized int setAliveTypeChecked(int aliveTypes) {
        Logger.w2file(" setAliveType:" + aliveTypes);
        return setAliveType(aliveTypes);
    }

    public static synchronized int setCheckMaskLogged(int mask) {
        Logger.w2file(" setFaceCheckMask:" + mask);
        int r = setCheckMask(mask);
        return r;
    }

    //工具函数
    public static synchronized native String initFaceDetector(Context context, String key);


    public static synchronized native String getVersionNum();


    public static synchronized native int setAliveType(int aliveTypes);

    public static synchronized native int setCheckMask(int mask);

    public static synchronized native int setFacePercent(float min, float max);


    public static synchronized native int setLostTime(int lostTime);


    //核心逻辑
    /**
     * 活体检测
     *
     * @param width      图的宽
     * @param height     图的高
     * @param nv21       nv21图数组
     * @param faceRect   人脸矩形
     * @param checkState 检测状态
     * @param faceInfo   人脸信息
     */
    public static synchronized native int aliveDetect(int width, int height, byte[] nv21, float[] faceRect, int checkState, FaceInfo faceInfo);

    /**
     * Native methods are static synchronized too, so they take the same class lock as the Java
     * wrappers above.
     */
    public static synchronized native ArrayList<Image> getCollectedImages(int rgbImageNum, long rgbImageTimeout);

    public static synchronized native ArrayList<Image> getProcessedImages(int rgbImageNum, long rgbImageTimeout);

    //核心逻辑
    public static synchronized native int freeFaceDetector();
}
