/*
 * Wraps an ActionChecker behind a small face-liveness API. The constructor fills a parameter map
 * with the user's name and ID number. If SdkConfig is already set, it also adds the app
 * credentials and a random action type. prepare() must run first, off the UI thread and with
 * camera permission. It fetches credentials from the account endpoint when needed, checks the
 * remaining face-auth count, then builds, validates and starts the checker. It returns an
 * MlAliveConfig or a LivenessError. The later methods act on the checker only once prepare() has
 * stored it; until then they log through isPrepared() and do nothing or return false.
 */
package app.face.liveness;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.belnenix.lib.engine.ActionEngine;
import app.util.CommonUtils;
import app.util.Logger;
import liveness.action.detect.AliveDetector;

import com.belnenix.lib.camera.view.CameraPreview;
import com.dratavel.faceaction.MlAliveConfig;

import liveness.action.ActionType;
import liveness.action.model.ApiResponse;

import detection.action.checker.ActionChecker;
import detection.action.checker.ActionError;
import detection.action.checker.ActionListener;
import detection.action.checker.ActionWorker;
import app.sdk.core.ApiRequester;
import app.sdk.core.SdkConfig;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <li>检测类，提供对外调用接口
 */
public final class LivenessDetector {
    /**
     * Used for the camera permission check in prepare() and handed to the ActionChecker.
     */
    public Context context;
    /**
     * Stays null until prepare() passes the auth-count check; isPrepared() and every control
     * method test it.
     */
    public ActionChecker detector;
    public CameraPreview cameraPreview;
    /**
     * Request parameters keyed by the names prepare() later reads back through CommonUtils; the
     * constructor and prepare() both write credentials and action_type here.
     */
    public HashMap<String, Object> params = new HashMap<>();
    /**
     * Set by the constructor when SdkConfig is already configured, or later by the account-request
     * callback in prepare().
     */
    public boolean authorized = false;
    /**
     * Candidate actions; both random draws use nextInt(3), which yields an index from 0 to 2, so a
     * draw of 2 selects ACTION28.
     */
    public ActionType[] actionTypes = new ActionType[]{
            ActionType.ACTION25,
            ActionType.ACTION26,
            ActionType.ACTION28
    };
    /**
     * Message returned by prepare()'s final fallback; request failures and a rejected auth count
     * overwrite it.
     */
    public String errorMessage = "SDK初始化失败";
    /**
     * Face-auth count status; only the value 1 lets prepare() build a detector.
     */
    public int authStatus = 0;

    /**
     * Both idName and userName take the same userName argument. Without SdkConfig, authorized
     * stays false and prepare() must fetch credentials first.
     */
    public LivenessDetector(Context context, CameraPreview cameraPreview, String userName, String idNo) {
        this.cameraPreview = cameraPreview;
        this.context = context;
        params.put("idName", userName);
        params.put("userName", userName);
        params.put("idNo", idNo);
        if (SdkConfig.isConfigured()) {
            int i = new Random().nextInt(3);
            params.put("appid", SdkConfig.getAppId());
            params.put("appsecret", SdkConfig.getAppSecret());
            params.put("app_name", SdkConfig.getBundleId());
            params.put("LicenseSecret", SdkConfig.getSdkLicense());
            params.put("action_type", actionTypes[i]);
            authorized = true;
        }
    }

    /**
     * 准备开始检测，生成配置
     *
     * @return 如果已经准备好，返回{@link MlAliveConfig}对象，否则返回错误{@link LivenessError}信息.
     */
    public synchronized Object prepare() {
        // The runtime permission check runs only on API 23 and above; on older versions it is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return new LivenessError(1014, "调用该方法前需授予相机权限");
            }
        // Comparing the current looper with the main looper rejects callers on the UI thread,
        // because this method makes network requests and initialises the engine.
        final boolean isUIThread = Looper.myLooper() == Looper.getMainLooper();
        if (isUIThread)
            return new LivenessError(1014, "该方法为耗时操作，请在子线程调用后将结果返回给UI线程");
        // Asks the account endpoint for credentials with an empty JSON body. On success the values
        // go into SdkConfig and authorized becomes true. A JSON parse error is only printed and
        // leaves authorized false, while a request failure records its message for the fallback
        // error.
        if (!authorized) {
            ApiRequester.getInstance().doRequest(ApiUrls.accountUrl, new JSONObject(), new ApiRequester.Callback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        SdkConfig.setConfig(
                                object.optString("appid"),
                                object.optString("appsecret"),
                                object.optString("sdk_license"),
                                object.optString("bundle_id")
                        );
                        setAuthorized(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String message) {
                    errorMessage = message;
                }
            });
        }
        // authorized is read again after the account request, so the count check goes ahead in
        // this same call only if that callback has already set it.
        if (authorized) {
            // Reset so that a status of 1 left by an earlier prepare() cannot let this call
            // through.
            authStatus = 0;
            JSONObject object = new JSONObject();
            try {
                object.put("bundle_id", SdkUtils.getPackageName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The count endpoint receives the host app's package name as bundle_id.
            ApiRequester.getInstance().doRequest(ApiUrls.faceAuthCountUrl, object, new ApiRequester.Callback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        authStatus = jsonObject.optInt("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Any status other than 1 sets the quota message. That includes a missing
                    // "status" key, since optInt then gives 0.
                    if (authStatus != 1) {
                        errorMessage = "SDK授权失败，请检查该账号可使用次数";
                    }
                }

                @Override
                public void onFailure(String message) {
                    errorMessage = message;
                }
            });
            // The credentials are copied from SdkConfig again here, because the constructor may
            // have run before the account callback filled it. A fresh random action type is also
            // drawn on every successful prepare().
            if (authStatus == 1) {
                int i = new Random().nextInt(3);
                params.put("appid", SdkConfig.getAppId());
                params.put("appsecret", SdkConfig.getAppSecret());
                params.put("app_name", SdkConfig.getBundleId());
                params.put("LicenseSecret", SdkConfig.getSdkLicense());
                params.put("action_type", actionTypes[i]);
                ActionChecker checker = new ActionChecker(context, cameraPreview, params);
                // detector is stored before the checks below, so isPrepared() reports true even
                // when those checks make prepare() return an error.
                detector = checker;
                Logger.debug(" prepare()");
                // The license is held in a local so it can be validated and then written back into
                // the params before the engine starts.
                String licenseSecret = CommonUtils.getString(checker.params, "LicenseSecret", "");
                checker.userName = CommonUtils.getString(checker.params, "userName", "");
                // These two flags default to false when their keys are absent from the map;
                // "User-Authorized" feeds encryptVersion.
                checker.encrypted = CommonUtils.getBoolean(checker.params, "encrypted", false);
                checker.encryptVersion = CommonUtils.getBoolean(checker.params, "User-Authorized", false);
                checker.appName = CommonUtils.getString(checker.params, "app_name", "");
                checker.appId = CommonUtils.getString(checker.params, "appid", "");
                checker.idName = CommonUtils.getString(checker.params, "idName", "");
                checker.idNo = CommonUtils.getString(checker.params, "idNo", "");
                checker.encryptKey = CommonUtils.getString(checker.params, "appsecret", "");
                // When no server_url key is present, the fixed default address is used.
                checker.baseUrl = CommonUtils.getString(checker.params, "server_url", "https://203.0.113.53/");
                Object result;
                // Only the first failing check is reported, in this order. For example, an empty
                // userName yields the USER_NAME error even if idNo is also empty.
                if (checker.context == null) {
                    result = new ActionError(1002, "context");
                } else if (TextUtils.isEmpty(checker.userName)) {
                    result = new ActionError(1002, "ActionKeys.USER_NAME 参数未设置");
                } else if (TextUtils.isEmpty(licenseSecret)) {
                    result = new ActionError(1002, "校验Key未设置");
                } else if (TextUtils.isEmpty(checker.appName)) {
                    result = new ActionError(1002, "ActionKeys.APP_NAME 参数未设置");
                } else if (TextUtils.isEmpty(checker.appId)) {
                    result = new ActionError(1002, "ActionKeys.APP_ID 参数未设置");
                } else if (TextUtils.isEmpty(checker.idNo)) {
                    result = new ActionError(1002, "ActionKeys.ID_NO 参数未设置");
                } else if (TextUtils.isEmpty(checker.idName)) {
                    result = new ActionError(1002, "ActionKeys.ID_NAME 参数未设置");
                } else if (TextUtils.isEmpty(checker.encryptKey)) {
                    result = new ActionError(1002, "ActionKeys.APP_SECRET 参数未设置");
                } else if (checker.params.get("action_type") == null) {
                    result = new ActionError(1002, "action_type");
                } else {
                    // The engine receives the same params map, so context and license must be in
                    // it before initEngine runs.
                    checker.params.put("context", checker.context);
                    checker.params.put("LicenseSecret", licenseSecret);
                    Logger.debug(" initializeFaceDetection() ");
                    (checker.activeThread = checker.workThread).start();
                    checker.worker = new ActionWorker(checker, checker.params);
                    try {
                        // initEngine answers with JSON. A missing "code" is read as -1, so
                        // anything but an explicit 0 becomes error 1014 carrying the engine's
                        // "msg".
                        String initResult = ActionEngine.initEngine(checker.params);
                        Logger.debug("initResult:" + initResult);
                        JSONObject initJson = new JSONObject(initResult);
                        if (initJson.optInt("code", -1) != 0) {
                            result = new ActionError(1014, initJson.optString("msg"));
                        } else {
                            result = checker.fetchConfig();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error(e.getMessage());
                        result = new ActionError(1014);
                    }
                }
                // An ActionError result is turned into the public LivenessError with the same code
                // and message.
                if (result instanceof ActionError) {
                    ActionError error = (ActionError) result;
                    return new LivenessError(error.code, error.message);
                }
                // A fetched ApiResponse is copied into MlAliveConfig field by field, with faceTime
                // always forced to 0.
                if (result instanceof ApiResponse) {
                    MlAliveConfig config = new MlAliveConfig();
                    ApiResponse response = (ApiResponse) result;
                    config.setCode(response.code);
                    config.setMessage(response.message);
                    config.getResult().setConfigFrontNumber(response.result.frontNumber);
                    config.getResult().setConfigTimeOut(response.result.timeOut);
                    MlAliveConfig.Result configResult = config.getResult();
                    configResult.setFaceTime(0);
                    config.getResult().setDebug(response.result.debug);
                    return config;
                }
            }
        }
        // Reached when credentials are missing, the count check did not return 1, or the result
        // was neither type. The caller then gets 1014 with the latest errorMessage.
        return new LivenessError(1014, errorMessage);
    }

    /**
     * 开始工作
     */
    public void startWorking() {
        // stopped is cleared before the worker is started, so isCancelled() reports false while
        // the detection runs.
        if (isPrepared()) {
            ActionChecker checker = detector;
            Logger.debug(" startWorking() ");
            checker.stopped = false;
            AliveDetector worker = checker.worker;
            if (worker != null) {
                worker.startWorking2();
            } else {
                // Without a worker, the checker's params are replaced by a one-entry map holding
                // error 1102, which the handler posts to the listener.
                ActionError error = new ActionError(1102);
                HashMap<String, Object> map = new HashMap<>();
                checker.params = map;
                map.put("error", error);
                checker.handler.postResult(checker.params);
            }
        }
    }

    /**
     * 结束操作(成功)
     */
    public void finishWorking() {
        // Same flow as cancel() except for the worker call: both mark the checker stopped, and
        // this one invokes finishWorking2.
        if (isPrepared()) {
            ActionChecker checker = detector;
            checker.stopped = true;
            Logger.debug(" finishWorking() ");
            AliveDetector worker = checker.worker;
            if (worker != null) {
                worker.finishWorking2();
            }
        }
    }

    /**
     * 取消操作
     */
    public void cancel() {
        // stopped is set even when no worker exists, so isCancelled() turns true after any cancel
        // on a prepared detector.
        if (isPrepared()) {
            ActionChecker checker = detector;
            Logger.debug(" cancel() ");
            checker.stopped = true;
            AliveDetector worker = checker.worker;
            if (worker != null) {
                worker.cancel2();
            }
        }
    }

    /**
     * 返回检测是否已停止
     *
     * @return true-如果已经取消或结束，false-否则
     */
    public Boolean isCancelled() {
        // Returns false rather than null before prepare(), so callers cannot tell "never prepared"
        // from "still running".
        if (isPrepared()) {
            return detector.stopped;
        }
        return false;
    }

    /**
     * The listener is attached to the checker's handler, so this call works only after prepare()
     * has created the detector.
     */
    public void setCallback(ActionListener callback) {
        if (isPrepared()) {
            ActionChecker.CheckerHandler handler = detector.handler;
            if (handler != null) {
                handler.listener = callback;
            } else {
                Logger.error("mCallbackHandler is null");
            }
        }
    }

    /**
     * The four values pass unchanged to the worker in the order left, top, height, width, not
     * left, top, width, height.
     */
    public void setFaceRect(float left, float top, float height, float width) {
        if (isPrepared()) {
            AliveDetector worker = detector.worker;
            if (worker != null) {
                worker.setFaceRegion(left, top, height, width);
            }
        }
    }

    /**
     * Tests only that a detector object exists, not that prepare() returned a config.
     */
    public final boolean isPrepared() {
        if (detector == null) {
            Logger.error("请先调用prepare()初始化sdk");
            return false;
        }
        return true;
    }

    /**
     * Used from the account callback so that it can flip the outer authorized flag.
     */
    private void setAuthorized(boolean status) {
        authorized = status;
    }
}
