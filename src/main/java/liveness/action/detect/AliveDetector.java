/*
 * Runs one liveness-action session. A detection thread pulls camera frames and passes each to the
 * native action engine, then reports per-frame face status to the subclass. At chosen moments it
 * packs a captured face image into an HTTP request, AES-encrypted if configured, and hands it to a
 * ResultWorker. Server replies come back through handleCallback, which can end the loop by setting
 * the shared aborted, stopped and lastError fields that the thread reads on its next pass. Callers
 * set lost time and face region, call startWorking2, then end the run with finishWorking2 or
 * cancel2; the thread finishes by releasing camera and engine and calling reportFinalResult.
 */
package liveness.action.detect;

import liveness.action.ActionType;

import android.text.TextUtils;
import android.util.Base64;

import detection.action.checker.ActionError;

import com.belnenix.lib.camera.view.CameraPreview;
import com.belnenix.lib.engine.ActionEngine;
import com.belnenix.lib.engine.FaceInfo;
import com.belnenix.lib.engine.Image;

import sdk.liveness.core.camera.api.VideoSource;
import sdk.core.app.net.Headers;
import sdk.core.app.net.Platform;
import faceapi.vision.sdk.net.RequestBody;
import app.util.AesCrypto;
import app.util.CommonUtils;
import app.util.Logger;
import app.util.ResultWorker;
import liveness.action.model.FaceCheckRequest;
import net.rentarex.RequestTask;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

/**
 * Subclasses supply the camera source, the engine and the result hooks. onStarted,
 * reportFrameResult, onStopping, onImagesReady and reportFinalResult are called from the detection
 * thread. onFinished can also come from cancel2 or from a server reply.
 */
public abstract class AliveDetector {
    /**
     * Static, so it is shared by every instance: while one detector's thread runs, startWorking2
     * on any instance refuses to start and records ERROR_ENGINE. It is cleared after run()
     * releases resources, or when startup finds a null source or engine.
     */
    public static boolean busy = false;

    /**
     * Set by cancel2, by server failures and by a second unparseable reply; the detection loop
     * exits once this or finishRequested is true.
     */
    public boolean aborted = false;
    /**
     * Set by finishWorking2, by a completed detection (result 0) and by a multi-face stop.
     */
    public boolean finishRequested = false;
    public boolean jxbFirstFlag = false;
    public int processedFrames = 0;

    public ActionError lastError = null;
    public boolean stopped;
    /**
     * Passed to the engine through setLostTime only when run() starts, so setLostTimeLimit must be
     * called before startWorking2 to take effect.
     */
    public int lostTimeLimit = 10;                    // 超时录制停止时间
    public final ActionEngine faceProcessor;
    public final VideoSource videoSource;
    public final Map<String, Object> params;

    public final float minFaceRate;
    public final float maxFaceRate;
    public final int imageTargetWidth;
    public String cameraType;
    public final String appId;
    public String appSecret;
    public final String userName;
    public final String appName;
    public final String requestId;
    public final boolean attackMode;    // 是否为攻击模式
    public final boolean userAuthorized;
    public ActionType actionType;
    public final boolean encrypted; // 调用接口是否加密，默认为非加密
    public String serverUrl;
    public boolean skipDetect;//跳过活体识别
    public boolean actionBegin;
    public boolean firstImageOk;
    public boolean secondImageOk;
    public boolean thirdImageOk;
    public boolean fourthImageOk;
    public boolean fifthImageOk;
    /**
     * Holds only the final image: it is cleared and refilled when the end-of-detection request is
     * built, then handed to onImagesReady on success.
     */
    public final List<Image> collectedImages = new ArrayList<>();
    public ResultWorker frameCollector;
    /**
     * Routes each reply from the worker to handleCallback; frameCollector itself is recreated by
     * every startWorking2.
     */
    public ResultWorker.ResultListener resultCallback = this::handleCallback;

    /**
     * Counts replies that could not be parsed or decrypted; it is not reset between runs, so a
     * second such failure at any time aborts the current run.
     */
    public int failCount;

    /**
     * Stored as x, y, width, height and passed to aliveDetect on every frame, so setFaceRegion
     * takes effect from the next processed frame.
     */
    public float[] faceRegion = new float[]{0, 0, 0, 0};

    public boolean firstFrameDone;

    public abstract VideoSource createVideoSource();

    public abstract ActionEngine createFaceProcessor();

    public abstract void onStarted();

    public abstract void onStopping();

    public abstract void onFinished();

    public abstract void onImagesReady(List<Image> images);

    public abstract void reportFrameResult(Map<String, Object> data);

    public abstract void reportFinalResult(Map<String, Object> data);


    /**
     * The abstract factories run before any subclass constructor body, so their implementations
     * cannot rely on fields that constructor sets; a null from either is reported by startWorking2
     * as ERROR_ENGINE.
     */
    public AliveDetector(Map<String, Object> params) {
        this.params = params;
        this.requestId = CommonUtils.generateUuid();
        this.videoSource = createVideoSource();
        this.faceProcessor = createFaceProcessor();
        this.minFaceRate = CommonUtils.getFloat(params, "faceMaxSize", 0.4f);
        this.maxFaceRate = CommonUtils.getFloat(params, "faceMinSie", 0.8f);
        this.imageTargetWidth = CommonUtils.getInt(params, "imageTargetWidth", 320);
        this.cameraType = CommonUtils.getString(params, "cameraType", "front");
        this.appId = CommonUtils.getString(params, "appid", "");
        this.appSecret = CommonUtils.getString(params, "appsecret", "");
        this.userName = CommonUtils.getString(params, "userName", "");
        this.appName = CommonUtils.getString(params, "app_name", "");
        this.attackMode = CommonUtils.getBoolean(params, "attack", false);
        this.userAuthorized = CommonUtils.getBoolean(params, "User-Authorized", false);
        this.encrypted = CommonUtils.getBoolean(params, "encrypted", false);
        this.serverUrl = CommonUtils.getString(params, "server_url",
                "https://203.0.113.10/");
        // The path is appended directly to the configured base, so a supplied server_url needs its
        // trailing slash.
        this.serverUrl += "authCloud/alive/face_static";
    }

    /**
     * A reply marked isEnd triggers onFinished once, guarded by stopped. The run is then stopped
     * by any of these: code 200 with a payload whose flag and isException are both true, any other
     * code, or two unparseable replies.
     */
    private void handleCallback(Map callBackData) {
        String result = (String) callBackData.get("result");
        // Unboxed outside the try block, so a reply map without isEnd throws to the worker instead
        // of counting as a parse failure.
        if ((Boolean) callBackData.get("isEnd")) {
            if (!stopped) {
                stopped = true;
                onFinished();
            }
        }
        try {
            JSONObject jsonResult = new JSONObject(result);
            String code = jsonResult.optString("code");
            if ("200".equals(code)) {
                boolean resultEncrypted = jsonResult.optBoolean("encrypted", false);
                String resultContent = jsonResult.optString("result");
                // Encrypted payloads use the same key as requests: the MD5 of appSecret.
                if (resultEncrypted) resultContent = AesCrypto.decrypt(resultContent,
                        CommonUtils.md5(appSecret));
                JSONObject resultOriginContent = new JSONObject(resultContent);
                boolean flag = resultOriginContent.optBoolean("flag");
                boolean exception = resultOriginContent.optBoolean("isException");
                Logger.logToFile("callback: flag：false,isException:" + exception);
                // Only this combination counts as a server-side rejection; if either value is
                // false, the run continues.
                if (flag && exception) {
                    String msg = resultOriginContent.optString("msg");
                    stopped = true;
                    frameCollector.requestStop();
                    aborted = true;
                    lastError = new ActionError(ActionError.ERROR_DETECT_FAILED, msg);
                }

            } else {
                // Any non-200 code ends the run with ERROR_SYSTEM.
                stopped = true;
                frameCollector.requestStop();
                aborted = true;
                lastError = new ActionError(ActionError.ERROR_SYSTEM);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(e.getMessage());
            // Example: one malformed reply is only logged. The second sets aborted and stopped
            // with lastError unset, so run() later reports ERROR_CANCEL.
            failCount++;
            if (failCount >= 2) {
                aborted = true;
                stopped = true;
                this.frameCollector.requestStop();
            }
        }
        Logger.logToFile("callback:" + callBackData.toString());
    }

    /**
     * aliveDetect reads this on every frame, so a new region applies from the next processed
     * frame.
     */
    public void setFaceRegion(float x, float y, float width, float height) {
        this.faceRegion = new float[]{x, y, width, height};
    }

    public void setLostTimeLimit(int lostTimeLimit) {
        Logger.logToFile("setLostTime:" + lostTimeLimit);
        this.lostTimeLimit = lostTimeLimit;
    }

    /**
     * Resets aborted, finishRequested, jxbFirstFlag and firstFrameDone, then starts the detection
     * thread and a fresh result worker. The stage flags, actionBegin, stopped and lastError keep
     * their values from any earlier run.
     */
    public void startWorking2() {
        Logger.logToFile(" startWorking()   ");
        if (busy) {
            Logger.logError(" is busy ");
            lastError = new ActionError(ActionError.ERROR_ENGINE);
            return;
        }
        busy = true;
        aborted = false;
        finishRequested = false;
        jxbFirstFlag = false;
        firstFrameDone = false;
        // action_type must hold an ActionType; if it is missing, the name() call below throws.
        actionType = (ActionType) params.get("action_type");
        Logger.logToFile("mActionType:" + actionType.name());

        // With a null source or engine the run never starts: the error is reported at once and
        // busy is released.
        if (videoSource == null || faceProcessor == null) {
            Logger.logError(String.format(Locale.getDefault(), " mVideoSource: %s, mFaceProcessor: %s ",
                    videoSource, faceProcessor));
            lastError = new ActionError(ActionError.ERROR_ENGINE);
            HashMap<String, Object> result = new HashMap<>();
            result.put("error", lastError);
            reportFinalResult(result);
            busy = false;
            return;
        }
        new DetectThread().start();

        frameCollector = new ResultWorker();
        frameCollector.setListener(resultCallback);
        frameCollector.startOnce();
    }

    /**
     * Only signals the end: the loop stops at its next check and the source is told to finish, and
     * the outcome arrives later through reportFinalResult from the detection thread.
     */
    public void finishWorking2() {
        Logger.logToFile(" finishWorking() ");
        finishRequested = true;
        if (videoSource != null)
            videoSource.finish();
    }

    /**
     * With no run active, cancellation completes here: camera stopped, engine released,
     * ERROR_CANCEL reported and onFinished called. During a run this only raises the flags, and
     * the detection thread reports the cancel after its loop exits.
     */
    public void cancel2() {
        Logger.logToFile(" cancel() ");
        aborted = true;
        stopped = true;
        if (!busy) {
            videoSource.stop();
            faceProcessor.release();
            lastError = new ActionError(ActionError.ERROR_CANCEL);
            HashMap<String, Object> result = new HashMap<>();
            result.put("error", lastError);
            reportFinalResult(result);
            onFinished();
        }
        if (frameCollector != null)
            frameCollector.requestStop();
    }
    /**
     * 识别线程
     */
    public class DetectThread extends Thread {
        /**
         * Result of the latest engine fetch; only its first element is ever sent.
         */
        public ArrayList<Image> images;
        /**
         * Engine's running count of collected images, refreshed each frame and reported as
         * face_count.
         */
        public int collectedFaceCount;
        public FaceCheckRequest detectRequest;
        public String actionName;

        /**
         * 生产数据包 (图片照片检测采集 or 网络请求数据封装)
         *
         * @param isEnd 是否是最后一帧图片
         * @return 返回是否生产成功
         */
        public final boolean addImage(boolean isEnd)
                throws UnsupportedEncodingException, InvalidKeyException,
                NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
                NoSuchPaddingException {
            // Fetches one image and submits a FaceCheckRequest built from it. With isEnd it takes
            // the processed final image, otherwise a collected one. It returns false without
            // sending when the engine has none, so callers leave their stage flag unset and retry
            // on a later frame.
            Logger.logToFile("addImage,isEnd:" + isEnd);
            //images 图片采集检测结果
            if (isEnd) {
                images = faceProcessor.getProcessedImages(imageTargetWidth, 1L);
                // The end image replaces anything kept before, so onImagesReady receives at most
                // one image.
                collectedImages.clear();
                if (!images.isEmpty()) collectedImages.add(images.get(0));
            } else {
                images = faceProcessor.getCollectedImages(imageTargetWidth, 1L);
            }
            if (!images.isEmpty()) {
                Image image = images.get(0);
                byte[] imageData = image.data;
                Logger.logToFile("addImage not empty");
                detectRequest = new FaceCheckRequest();
                //Request
                detectRequest.requestId = requestId;
                //appId
                detectRequest.appId = appId;
                //人脸信息数据
                detectRequest.faceInfo = CommonUtils.buildFaceJson(
                        image.getEye_center(),
                        image.getMouth_top(),
                        image.getFace_rect(),
                        image.getLand_mark());
                //appName
                detectRequest.appName = appName;
                //userName
                detectRequest.userName = userName;
                //cameraType
                detectRequest.cameraType = cameraType;
                //检测类型 攻击检测 or  默认检测
                detectRequest.requestType = attackMode ? "attack" : "";
                //检测的image Bytes base64编码
                String imageData64 = Base64.encodeToString(imageData, Base64.DEFAULT);
                // Base64.DEFAULT wraps lines, so this strips whitespace to keep the image a single
                // continuous string in the request JSON.
                imageData64 = imageData64.replaceAll("[\\s*\t\n\r]", "");
                detectRequest.image = imageData64;
                String realData = detectRequest.toString();
                //buildRequest
                RequestTask.Builder builder = Platform.newBuilder(serverUrl);
                // Encrypted mode sends the AES ciphertext of the whole request JSON,
                // Base64-encoded, with headers carrying appId, a millisecond timestamp, the
                // authorization flag and a fresh UUID. Plain mode sends the JSON without those
                // headers.
                if (encrypted) {
                    Headers headers = CommonUtils.buildHeaders(
                            appId, "" + System.currentTimeMillis(),
                            "" + userAuthorized, CommonUtils.generateUuid());
                    String encryptedData = Base64.encodeToString(
                            AesCrypto.encrypt(realData, CommonUtils.md5(appSecret)),
                            Base64.DEFAULT);
                    RequestBody requestBody = new RequestBody(encryptedData);
                    builder.body(requestBody);
                    builder.headers(headers);
                } else {
                    RequestBody requestBody = new RequestBody(realData);
                    builder.body(requestBody);
                }
                frameCollector.submitImage(builder, isEnd);
                return true;
            } else {
                Logger.logToFile("addImage  empty");
            }
            return false;
        }

        @Override
        public void run() {

            // Configures the engine, then loops until an abort, a finish request or an end frame.
            // Each frame is analysed, may trigger uploads and is reported; afterwards the final
            // error is settled, resources released, busy cleared and the outcome reported.
            Logger.logToFile(" run() start ");
            try {

                HashMap<String, Object> frameInfo;
                onStarted();
                float faceRate = 0.0f;

                //设置动作方向结果
                int ret = faceProcessor.setAliveType(actionType.getCode());
                int setTimeResult = faceProcessor.setLostTime(lostTimeLimit);//设置超时时间
                int setFacePercentResult = faceProcessor.setFacePercent(0.40f,0.80f);//设置距离限制

                Logger.logToFile(String.format(Locale.getDefault(), "setAliveTypeResult:%d,setFacePercentResult:%s,setAliveTimeoutResult:%d,lostTime:%d",
                        ret, setFacePercentResult, setTimeResult,lostTimeLimit));

                int lastAction = -100;
                // Requires the video source to be a CameraPreview; density turns the fixed
                // vertical offset of the centring check into pixels.
                float density = ((CameraPreview)videoSource).getContext().getResources().getDisplayMetrics().density;

                while (!aborted && !finishRequested) {

                    // While skipDetect is set, the loop idles in 10 ms steps without reading
                    // frames but still exits on abort or finish.
                    if (skipDetect) {
                        Logger.logToFile(" mIsSkipDet");
                        Thread.sleep(10);
                        continue;
                    }

                    VideoSource.VideoFrame streamFrame = videoSource.getVideoFrame();

                    // Null frames and frames without data are skipped. An end frame leaves the
                    // loop without setting finishRequested, so the run ends in the error branch.
                    if (streamFrame == null) continue;
                    if (streamFrame.isEnd()) break;
                    if (streamFrame.getData() == null) continue;
                    FaceInfo faceInfo = new FaceInfo();
                    processedFrames++;
                    frameInfo = new HashMap<>();
                    //获取视频流信息 识别返回码
                    int aliveDetectResult = faceProcessor.aliveDetect((int) (1.5 * streamFrame.getWidth()), streamFrame.getHeight(), streamFrame.getData(),
                            faceRegion, streamFrame.getOrientation(), faceInfo);
                    int aliveAction = faceInfo.alive_action;
                    faceInfo.getLand_mark();
                    float ratio = streamFrame.getScale();
                    float frameWidth = streamFrame.getWidth() * ratio;
                    float frameHeight = streamFrame.getHeight() * ratio;
                    // Centre of the face rectangle (x, y, width, height) in scaled frame
                    // coordinates.
                    float faceCenterX = (faceInfo.getFace_rect()[0] + faceInfo.getFace_rect()[2] / 2) * ratio;
                    float faceCenterY = (faceInfo.getFace_rect()[1] + faceInfo.getFace_rect()[3] / 2) * ratio;
                    float dx = Math.abs(frameWidth / 2 - faceCenterX);
                    float dy = Math.abs(frameHeight / 2 + (float) (32.0F * density + 0.5) - faceCenterY);
                    // Example: scale 1, density 2 and a 640×480 frame with the face centred at
                    // (320, 240) give dx 0 and dy 64.5, so isRange holds until either distance
                    // exceeds 200.
                    boolean isRange = !(dx > 200.0F || dy > 200.0F);

                    collectedFaceCount = faceInfo.getCollected_image_count();
                    Logger.logToFile(" aliveDetectResult:" + aliveDetectResult +
                            ",mFaceCollected:" + collectedFaceCount
                            + ",faceInfo:" +
                            "land_mark_count:" + (int) faceInfo.land_mark_count
                            + ",face_status:" + (int) faceInfo.face_status
                            + ",face_rect:" + Arrays.toString(faceInfo.getFace_rect())
                            + ",debug:" + Arrays.toString(faceInfo.getDebug())
                            + ",multi_face:" + faceInfo.multi_face
                            + ",alive_action:" + faceInfo.alive_action
                            + ",isRange:" + isRange);
                    //区分识别状态 包括识别过程与识别结果，并通过videoSource及frameInfo返回状态码
                    //获取当前FaceInfo 状态
                    short faceStatus = faceInfo.getFace_status();
                    if (aliveDetectResult == 0) {
                        if (TextUtils.equals("wb", "jxb")) {
                            Logger.debugSection("FirstIJXB", "firstImageOk: " + firstImageOk);
                            if (!firstImageOk) continue;
                        }
                        // Set before the staged block below, so no staged upload runs on the
                        // completion frame.
                        firstFrameDone = true;
                        /**
                         * 活体识别完毕：检测动作录制结束，执行finishRequested标志流程
                         */
                        finishRequested = true;
                        addImage(true);
                    } else if (!actionBegin && aliveDetectResult == 1) {
                        /*
                         * 确认首次开启录制动作
                         */
                        actionBegin = true;
                    } else if (aliveDetectResult == -4) {
                        // 录制开始后出现多人时，停止并返回错误
                        if (actionBegin) {
                            // Multiple faces stop the run only once the action has begun;
                            // finishRequested ends the loop and the recorded error is reported.
                            stopped = true;
                            frameCollector.requestStop();
                            finishRequested = true;
                            lastError = new ActionError(ActionError.ERROR_FACE_DETECT_TIMEOUT);
                        }
                    }

                    // Staged collection uploads up to five images in order between the start of
                    // the action and completion. Stages one, three and five need a non-negative
                    // result; two and four advance only on frames whose alive_action differs from
                    // the previous frame's. A stage whose addImage returns false stays unset and
                    // is retried.
                    if (actionBegin & !firstFrameDone) {//文件采集流程
                        if (!firstImageOk && aliveDetectResult >= 0) {
                            if (TextUtils.equals("wb", "jxb")) {
                                Logger.logToFile("firstJXBFlag = " + jxbFirstFlag);
                                if (!jxbFirstFlag)
                                    jxbFirstFlag = addImage(false);
                                else {
                                    firstImageOk = addImage(false);
                                }
                            } else {
                                firstImageOk = addImage(false);
                            }
                        }
                        if (firstImageOk && secondImageOk && thirdImageOk && fourthImageOk &&
                                !fifthImageOk && aliveDetectResult >= 0) {
                            fifthImageOk = addImage(false);
                        }
                        if (firstImageOk && secondImageOk && !thirdImageOk && aliveDetectResult >= 0) {
                            thirdImageOk = addImage(false);
                        }
                        // lastAction starts at -100, so the first processed frame counts as a
                        // change unless the engine reports that value.
                        if (lastAction != faceInfo.alive_action) {
                            if (firstImageOk && secondImageOk && thirdImageOk && !fourthImageOk) {
                                fourthImageOk = addImage(false);
                            }
                            if (firstImageOk && !secondImageOk) {
                                secondImageOk = addImage(false);
                            }
                        }
                    }
                    /**
                     * 处理动作检测结果
                     */
                    actionName = actionType.getHint(faceInfo.alive_action);
                    /**
                     * 活体检测结果剖析
                     */
                    //大于区域
                    boolean area_large = (faceStatus & 0x08) > 0;
                    //小于区域
                    boolean area_small = (faceStatus & 0x10) > 0;
                    //暗光
                    boolean dark = (faceStatus & 0x20) > 0;
                    //强光
                    boolean bright = (faceStatus & 0x40) > 0;
                    //人脸遮挡
                    boolean is_shelter = (faceStatus & 0x80) > 0;

                    // Reported as a flag only; the run is stopped only by result -4.
                    boolean is_multi_face = faceInfo.multi_face > 0;

                    //根据返回动作识别状态，设置鉴别人脸过大，过小情况
                    if (aliveDetectResult >= 0) {
                        float width = faceInfo.getFace_rect()[2];
                        if (width >= 10.0F) {
                            faceRate = width / streamFrame.getWidth();
                            Logger.logToFile(String.format(Locale.getDefault(),
                                    "width:%f,frameWidth:%f,frameHeight:%d,faceRate%f",
                                    width, frameWidth, streamFrame.getWidth(), faceRate));
                            if (faceRate >= maxFaceRate) {
                                area_small = false;
                                area_large = true;
                            } else if (faceRate < minFaceRate) {
                                area_large = false;
                                area_small = true;
                            } else {
                                area_large = false;
                                area_small = false;
                            }
                        } else {
                            area_large = false;
                            area_small = false;
                        }
                    }

                    //将返回信息通过videoSource 与 frameInfo 一并封装，以供相关返回
                    frameInfo.put("action_part_result", aliveDetectResult);
                    frameInfo.put("action_begin", actionBegin);
                    frameInfo.put("faceRate", faceRate);
                    // True only on the completion frame, while action_part_result carries the raw
                    // engine code.
                    frameInfo.put("action_result", aliveDetectResult == 0);
                    frameInfo.put("action_name", actionName);
                    frameInfo.put("face_count", collectedFaceCount);
                    frameInfo.put("face_status", faceInfo.getFace_status());
                    frameInfo.put("alive_action", faceInfo.alive_action);
                    frameInfo.put("area_large", area_large);
                    frameInfo.put("area_small", area_small);
                    frameInfo.put("dark", dark);
                    frameInfo.put("bright", bright);
                    frameInfo.put("is_shelter", is_shelter);
                    frameInfo.put("isRange", isRange);
                    frameInfo.put("is_multi_face", is_multi_face);
                    frameInfo.put("debug", faceInfo.getDebug());

                    videoSource.setRectInfo(faceInfo.getFace_rect());
                    reportFrameResult(frameInfo);
                    // After a result of 2 the loop pauses 250 ms before reading the next frame.
                    if (aliveDetectResult == 2) Thread.sleep(250);
                    // Remembered so the staged collection can detect action changes on the next
                    // frame.
                    lastAction = aliveAction;
                }

                // Example: finishWorking2 called before the engine returns 0 leaves firstFrameDone
                // false and no error, so the run is reported as ERROR_DETECT_FAILED.
                if (!firstFrameDone && lastError == null && finishRequested) {
                    lastError = new ActionError(ActionError.ERROR_DETECT_FAILED);
                }
                videoSource.clearBuffers();

                Logger.logToFile(" total processed frames: " + processedFrames);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(" Exception: " + e.getMessage());
                // Any exception from the loop overwrites the error with code 1001 and falls
                // through to the same cleanup and reporting.
                lastError = new ActionError(1001);
            } finally {
                // Runs whichever way the loop ended: camera stopped, engine released, then
                // onStopping.
                if (videoSource != null)
                    videoSource.stop();
                if (faceProcessor != null)
                    faceProcessor.release();
                onStopping();
            }
            // Cleared only after release, so a new run cannot start while this engine is still
            // held.
            busy = false;

            HashMap<String, Object> result;
            // Success needs no error and a finish request; the result then carries only requestId,
            // and onImagesReady gets the final list, which may be empty.
            if (lastError == null && finishRequested) {
                onImagesReady(collectedImages);
                result = new HashMap<>();
                result.put("requestId", requestId);
            } else {
                // An abort with no recorded cause, such as cancel2 during a run, becomes
                // ERROR_CANCEL; an end frame without abort or error reports a null error.
                if (aborted) {
                    frameCollector.requestStop();
                    if (lastError == null) {
                        lastError = new ActionError(ActionError.ERROR_CANCEL);
                    }
                }
                result = new HashMap<>();
                result.put("requestId", requestId);
                result.put("error", lastError);
            }
            reportFinalResult(result);
            Logger.logToFile(" didStopWorking ");
            // onFinished is called here only when stopped was set by cancel, a server failure, a
            // multi-face stop or an end reply.
            if (stopped) {
                onFinished();
            }
        }
    }
}
