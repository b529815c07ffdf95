/*
 * Connects the AliveDetector lifecycle to ActionChecker. It supplies the checker's video source
 * and engine, and turns each detector callback into a numbered handler message (1 start, 2 frame
 * status, 3 stopping, 4 result, 5 images). reportFinalResult stores the final map in
 * checker.params. onFinished then either posts that map at once (on an error or in offline mode)
 * or sends the first collected image to the identity-check endpoint, and NetworkCallback adds the
 * reply to the same map and posts it.
 */
package detection.action.checker;

import android.os.Message;
import android.util.Base64;

import com.belnenix.lib.engine.Image;

import sdk.liveness.core.camera.api.VideoSource;
import liveness.action.detect.AliveDetector;
import com.belnenix.lib.engine.ActionEngine;
import sdk.core.app.net.Headers;
import sdk.core.app.net.HttpConfig;
import sdk.core.app.net.Platform;
import faceapi.vision.sdk.net.RequestBody;
import net.rentarex.RequestTask;
import app.util.AesCrypto;
import app.util.CommonUtils;
import app.util.Logger;

import liveness.action.model.IdCardRequest;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ActionWorker extends AliveDetector {
    public final ActionChecker checker;

    public ActionWorker(ActionChecker checker, Map<String, Object> extras) {
        super(extras);
        this.checker = checker;
    }

    @Override
    public VideoSource createVideoSource() {
        // Returns the checker's field as it stands, so videoSource and processor must be assigned
        // before the detector asks for them.
        return checker.videoSource;
    }

    @Override
    public ActionEngine createFaceProcessor() {
        return checker.processor;
    }

    @Override
    public void onStarted() {
        Logger.logToFile(" didStartWorking ");
        Message.obtain(checker.handler, 1).sendToTarget();
    }

    @Override
    public void onStopping() {
        Logger.logToFile(" willStopWorking ");
        Message.obtain(checker.handler, 3).sendToTarget();
    }

    @Override
    public void onFinished() {
        Logger.logToFile(" didStopWorking ");
        // params here is the map stored by reportFinalResult; if that was never called, params is
        // still the extras map.
        if (checker.params.get("error") != null) {
            // 错误信息已经放置到了params中
            checker.handler.postResult(checker.params);
        } else {
            // With actionOffline true, no request is made, and a fixed code-200 JSON string is
            // placed under "result".
            if (CommonUtils.getBoolean(checker.extras, "actionOffline", false)) {
                checker.params.put("result", "{\"code\":200,\"message\":\"成功\"}");
                checker.handler.postResult(checker.params);
            } else {
                sendRequest(checker);
            }
        }
    }

    @Override
    public void onImagesReady(List<Image> images) {
        // 采集原始图像
        Logger.logToFile(" onCollectImages ");
        // The list is cleared and refilled rather than replaced, so the listener holds the same
        // object that later calls refill.
        checker.images.clear();
        for (Image image : images) {
            checker.images.add(image.getData());
        }
        Message.obtain(checker.handler, 5, checker.images).sendToTarget();
    }

    @Override
    public void reportFinalResult(Map<String, Object> map) {
        Logger.logToFile(" onResult ");
        // Replaces the params map entirely, so keys put into the earlier map, including those from
        // extras, are no longer in params.
        checker.params = map;
        checker.stopped = true;
    }

    @Override
    public void reportFrameResult(Map<String, Object> map) {
        Logger.logToFile(" onNewFaceStatus ");
        Message.obtain(checker.handler, 2, map).sendToTarget();
    }

    private static void sendRequest(ActionChecker checker) {
        final String requestId = (String) checker.params.get("requestId");
        // 将结果访问在线服务，
        IdCardRequest request = new IdCardRequest();
        request.appId = checker.appId;
        request.idNo = checker.idNo;
        request.userName = request.idName = checker.userName;
        request.requestId = requestId;
        // Needs at least one collected image. Base64.DEFAULT inserts line breaks, and the pattern
        // strips them so the photo is one unbroken JSON string.
        request.photo = Base64.encodeToString(checker.images.get(0), Base64.DEFAULT).replaceAll("[\\s*\t\n\r]", "");

        HttpConfig.HttpConfigBuilder builder = HttpConfig.newBuilder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        Platform.init(builder.build());
        RequestTask.Builder task = Platform.post(checker.baseUrl + "id-card/identityCheck");
        String jsonString = request.toString();
        if (checker.encrypted) {
            String timestamp = "" + System.currentTimeMillis();
            String version = "" + checker.encryptVersion;
            String uuid = CommonUtils.generateUuid();
            Headers headers = CommonUtils.buildHeaders(checker.appId, timestamp, version, uuid);
            String appKey = CommonUtils.md5(checker.encryptKey);
            String body = null;
            try {
                body = Base64.encodeToString(AesCrypto.encrypt(jsonString, appKey), Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(e.getMessage());
                checker.params.put("error", new ActionError(1001));
                checker.handler.postResult(checker.params);
                return;
            }
            task.body(new RequestBody(body));
            task.headers(headers);
        } else {
            task.body(new RequestBody(jsonString));
        }
        // Sent asynchronously; NetworkCallback posts the final map when the reply or the failure
        // arrives.
        task.enqueue(new NetworkCallback(checker));
    }
}
