/*
 * Holds the settings and shared state for one action-liveness check, and passes detector events to
 * an ActionListener on the main thread. The caller fills the public fields (base URL, app id,
 * keys, identity data) and assigns worker. fetchConfig then posts to the system-config endpoint,
 * stores the reply in config and passes a face-lost limit to worker. During detection,
 * ActionWorker writes into params and images and posts numbered messages to CheckerHandler, which
 * hands them to the listener unless it is paused.
 */
package detection.action.checker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.belnenix.lib.camera.view.CameraPreview;

import app.user.model.UserPayload;

import sdk.liveness.core.camera.api.VideoSource;
import liveness.action.detect.AliveDetector;
import com.belnenix.lib.engine.ActionEngine;
import sdk.core.app.net.Headers;
import sdk.core.app.net.Platform;
import faceapi.vision.sdk.net.RequestBody;
import net.rentarex.RequestTask;
import app.util.AesCrypto;
import app.util.CommonUtils;
import app.util.Logger;

import liveness.action.model.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动作活体检测
 */
public final class ActionChecker {

    /**
     * When true, request bodies are AES-encrypted with the MD5 of encryptKey and sent as Base64
     * with built headers, and the config result is decrypted with the same key.
     */
    public boolean encrypted;
    /**
     * Concatenated into the header version string, so it is sent as the text "true" or "false".
     */
    public boolean encryptVersion;
    public String signKey;
    public String encryptKey;
    public String baseUrl;
    public String appId;
    public String idNo;
    public String payload;
    public String userName;
    public String appName;
    public String idName;
    /**
     * Shared result map: errors and the server reply are put here, and the whole map is posted to
     * the listener.
     */
    public Map<String, Object> params = new HashMap<>();
    /**
     * Filled by ActionWorker.onImagesReady with raw frame bytes; the first entry becomes the photo
     * for the identity request.
     */
    public final List<byte[]> images = new ArrayList<>();

    public final CheckerHandler handler;
    public final Map<String, Object> extras;
    public final ApiResponse config = new ApiResponse();
    public final CameraPreview preview;
    public final Context context;

    public VideoSource videoSource;
    public ActionEngine processor;
    public AliveDetector worker;
    public boolean stopped;
    public Thread activeThread, workThread = new Thread();

    /**
     * 构造方法
     */
    public ActionChecker(Context context, CameraPreview preview, Map<String, Object> extras) {
        Logger.logToFile("ActionChecker");
        // Called only so the version is logged; the return value is discarded.
        getVersion();
        this.context = context;
        this.stopped = false;
        // params and extras are the same map object here, so anything put into params also lands
        // in extras until params is reassigned.
        this.params = this.extras = extras;
        this.preview = preview;
        this.handler = new CheckerHandler(this);
    }

    /**
     * 获取活体检测SDK版本
     *
     * @return 版本号
     */
    public String getVersion() {
        final String libVersion = "1.2.0";
        Logger.logToFile("getVersion | libVersion:" + libVersion);
        return libVersion;
    }

    /**
     * 获取系统配置
     *
     * @return 配置结果
     */
    public final Object fetchConfig() {
        // Every exception, including one from a null worker or a malformed reply, is only printed.
        // config is returned either way, with code and message still null if the failure came
        // before the reply was parsed.
        try {
            UserPayload loginInfo = new UserPayload(payload);
            loginInfo.appId = appId;
            String jsonString = loginInfo.toString();
            RequestTask.Builder task = Platform.post(baseUrl + "system/getSystemConfig");
            if (encrypted) {
                String timestamp = "" + System.currentTimeMillis();
                // The uuid header is the MD5 of the millisecond timestamp, so two requests made in
                // the same millisecond share it.
                String uuid = CommonUtils.md5(timestamp);
                String version = "" + encryptVersion;
                Headers headers = CommonUtils.buildHeaders(appId, timestamp, version, uuid);
                String appKey = CommonUtils.md5(encryptKey);
                String body = Base64.encodeToString(AesCrypto.encrypt(jsonString, appKey), Base64.DEFAULT);
                task.body(new RequestBody(body));
                task.headers(headers);
            } else {
                task.body(new RequestBody(jsonString));
            }
            // execute() returns the response text directly, so this call waits for the reply.
            String response = task.execute();
            JSONObject rootJson = new JSONObject(response);
            String code = rootJson.optString("code");

            config.code = code;
            config.message = rootJson.optString("message");

            // Only code "200" builds a new AliveConfig; for any other code, config.result keeps
            // its earlier value and only code and message change.
            if ("200".equals(code)) {
                ApiResponse.AliveConfig alive = config.new AliveConfig();
                String realResult = rootJson.optString("result");
                if (encrypted) {
                    realResult = AesCrypto.decrypt(realResult, CommonUtils.md5(encryptKey));
                }
                JSONObject realJson = new JSONObject(realResult);
                alive.frontNumber = realJson.optInt("configFrontNumber");
                // optInt yields 0 when configTimeOut is absent, which overwrites the field's
                // default of 10.
                alive.timeOut = realJson.optInt("configTimeOut");
                alive.debug = realJson.optBoolean("isDebug");
                int faceTime = realJson.optInt("faceTime", 10);
                // faceTime defaults to 10 and is raised to at least 3: a reply value of 1 gives 3,
                // and a missing value gives 10.
                int lostTime = faceTime < 3 ? 3 : faceTime;
                // worker must be assigned before fetchConfig runs; a null worker throws here,
                // after code and message are set but before result is replaced.
                worker.setLostTimeLimit(lostTime);
                config.result = alive;
            }
            Logger.logToFile("response:" + response + ",mAliveConfig:" + config.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Bound to the main looper, so every listener callback runs on the main thread. Codes are 1
     * start, 2 face status, 3 stop, 4 result and 5 collected images. The checker is held weakly,
     * so queued messages do not keep it alive.
     */
    public static class CheckerHandler extends Handler {
        public final WeakReference<ActionChecker> checkerRef;
        public ActionListener listener;
        /**
         * While true, only stop (3) and result (4) messages are delivered, and all others are
         * dropped.
         */
        public boolean paused = false;

        public CheckerHandler(ActionChecker checker) {
            super(Looper.getMainLooper());
            checkerRef = new WeakReference<>(checker);
        }

        public void postResult(Map<String, Object> result) {
            Message.obtain(this, 4, result).sendToTarget();
        }

        @Override
        public void handleMessage(Message msg) {
            ActionChecker checker = checkerRef.get();
            boolean willProcessMessage = true;
            if (paused && (msg.what != 3) && (msg.what != 4)) {
                // 暂停状态时
                // 再次出现了需要停止检测的情况时，也要处理
                // 其他情况一律丢弃
                willProcessMessage = false;
            }

            if (checker != null && listener != null && willProcessMessage) {
                switch (msg.what) {
                    case 1:
                        listener.onStart();
                        break;
                    case 2:
                        listener.onFaceStatus((Map<String, Object>) msg.obj);
                        break;
                    case 3:
                        listener.onStop();
                        break;
                    case 4:
                        listener.onResult((Map<String, Object>) msg.obj);
                        break;
                    case 5:
                        listener.onCollect((List<byte[]>) msg.obj);
                        break;
                    default:
                        break;
                }
            } else {
                // checker 或 listener 为空，或消息被丢弃
                Logger.logToFile("aliveActionChecker:" + checker + ",mAliveActionListener:" + listener);
                // If the checker has been collected but a listener exists, any message that passed
                // the pause filter, whatever its code, becomes an onResult call carrying a
                // verification-failed error.
                if (listener != null && willProcessMessage) {
                    Map<String, Object> bundle = new HashMap<>();
                    bundle.put("error", new ActionError(ActionError.ERROR_VERIFICATION_FAILED));
                    listener.onResult(bundle);
                }
            }
        }
    }
}
