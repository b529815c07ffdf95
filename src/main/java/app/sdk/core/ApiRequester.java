/*
 * Sends a JSON payload to a given URL on a shared background pool and reports the decrypted reply
 * through a Callback. Before sending, it adds device and app details to the payload under
 * "baseinfo". It then AES-encrypts the whole payload with a key and IV derived from appSecret,
 * appId and the current time, and signs it. The response is decrypted with the same key and an IV
 * built from the response's own timestamp header. appId and appSecret must be assigned on the
 * shared instance before any request, or every call fails the parameter check.
 */
package app.sdk.core;

import android.text.TextUtils;

import app.face.liveness.SdkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * 网络请求 核心代码
 */
public final class ApiRequester {
    /**
     * Both credentials feed the AES key, the IV, the signature and the ml-appid header, so
     * changing either changes every derived value.
     */
    public String appId;
    public String appSecret;
    public static volatile ApiRequester instance = null;

    /**
     * Double-checked lazy creation; the volatile field makes the fully built instance visible to
     * other threads that skip the lock.
     */
    public static ApiRequester getInstance() {
        if (instance == null) {
            synchronized (ApiRequester.class) {
                if (instance == null) {
                    instance = new ApiRequester();
                }
            }
        }
        return instance;
    }

    /**
     * Returns as soon as the task is queued; doRequest, and with it every Callback invocation,
     * runs on a pool worker thread, not on the caller's thread.
     */
    public void send(String url, JSONObject payload, Callback cb) {
        // Lazily creates the shared holder and its pool, then runs the request there
        Class<ThreadPoolHolder> lock = ThreadPoolHolder.class;
        if (ThreadPoolHolder.instance == null) {
            synchronized (lock) {
                if (ThreadPoolHolder.instance == null) {
                    ThreadPoolHolder.instance = new ThreadPoolHolder();
                }
            }
        }
        ThreadPoolHolder holder = ThreadPoolHolder.instance;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ApiRequester.this.doRequest(url, payload, cb);
            }
        };
        // The executor is built after the holder because its core size is an instance field of the
        // holder.
        if (ThreadPoolHolder.executor == null) {
            synchronized (lock) {
                if (ThreadPoolHolder.executor == null) {
                    // A SynchronousQueue stores no tasks, so each request needs an idle or new
                    // thread up to MAX_POOL_SIZE; beyond that AbortPolicy makes execute throw
                    // RejectedExecutionException out of send. With 4 CPUs the limit is 9
                    // concurrent requests, and the tenth throws. Idle threads above the core size
                    // exit after 30 seconds.
                    ThreadPoolHolder.executor = new ThreadPoolExecutor(holder.corePoolSize, ThreadPoolHolder.MAX_POOL_SIZE, 30L, ThreadPoolHolder.KEEP_ALIVE_UNIT, new SynchronousQueue(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
                }
            }
        }
        ThreadPoolHolder.executor.execute(task);
    }

    public final void doRequest(String url, JSONObject payload, Callback cb) {
        // The manifest host value is only checked for presence here; the request goes to the url
        // argument as given.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret) && !TextUtils.isEmpty(SdkUtils.getMetaData("Ml_FACE_ACTION_APP_HOST"))) {
            BufferedReader br = null;

            try {
                JSONObject baseInfo = new JSONObject();
                baseInfo.put("appver", SdkUtils.getAppVersion());
                baseInfo.put("bundle_id", SdkUtils.getPackageName());
                baseInfo.put("phonetype", SdkUtils.getManufacturer() + "_" + SdkUtils.getModel());
                baseInfo.put("systype", "Android");
                baseInfo.put("sysname", "Android");
                baseInfo.put("appname", SdkUtils.getAppName());
                baseInfo.put("phonever", SdkUtils.getOsVersion());
                // put mutates the caller's JSONObject, so a reused payload has its previous
                // baseinfo replaced.
                payload.put("baseinfo", baseInfo);
                long ts = System.currentTimeMillis();
                // MD5 yields 16 bytes, giving an AES-128 key and an IV of exactly one AES block.
                // Because ts also travels in the ml-ts header, the receiver can rebuild the same
                // IV.
                byte[] key = HashUtil.md5Bytes(appSecret + appId);
                byte[] iv = HashUtil.md5Bytes(appSecret + ts);
                String cipherData = CryptoHelper.getInstance().encrypt(payload.toString(), key, iv);
                String signext = HashUtil.md5Hex(appSecret + ts);
                // The signature is the lowercase SHA-1 hex of appId, appSecret, md5Hex(appSecret +
                // ts) and the Base64 ciphertext, concatenated in that order.
                String signStr = CryptoHelper.getInstance().sha1(appId + appSecret + signext + cipherData);
                JSONObject data = new JSONObject();
                data.put("data", cipherData);
                String dataStr = data.toString();
                byte[] postData = dataStr.getBytes();
                HttpURLConnection conn = (HttpURLConnection) (new URL(url)).openConnection();
                // A connect or read that exceeds 15 seconds throws and ends in the generic failure
                // callback.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod("POST");
                conn.addRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.addRequestProperty("Content-Length", String.valueOf(postData.length));
                conn.addRequestProperty("Accept-Encoding", "gzip");
                conn.addRequestProperty("ml-appid", appId);
                conn.addRequestProperty("ml-ts", String.valueOf(ts));
                conn.addRequestProperty("ml-sign", signStr);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.connect();
                OutputStream out = conn.getOutputStream();
                out.write(postData);
                out.flush();
                out.close();
                // For HTTP error statuses, getInputStream throws instead of returning a stream, so
                // those responses also reach the catch block.
                InputStream in = conn.getInputStream();
                if (in == null && cb != null) {
                    cb.onFailure("sdk请求异常");
                    return;
                }
                // The response is decrypted with the request key but with an IV from the server's
                // ml-ts header, not the request's ts.
                iv = HashUtil.md5Bytes(appSecret + conn.getHeaderField("ml-ts"));

                br = new BufferedReader(new InputStreamReader(in));
                StringBuilder sb = new StringBuilder();

                String str;
                // readLine drops line breaks, so the lines are joined with nothing between them
                // before parsing.
                while ((str = br.readLine()) != null) {
                    sb.append(str);
                }
                // Expected reply: an outer JSON object whose "data" field holds ciphertext; the
                // decrypted text is JSON whose own "data" field is the result. optString gives ""
                // for a missing field.
                JSONObject resObj = new JSONObject(sb.toString());
                String res = resObj.optString("data");
                String plainText = CryptoHelper.getInstance().decrypt(res, key, iv);
                resObj = new JSONObject(plainText);
                plainText = resObj.optString("data");
                // A non-empty result goes to onSuccess. An empty result with no callback just
                // returns. An empty result with a callback falls through to the parse-failure
                // message below.
                if (!TextUtils.isEmpty(plainText) || cb == null) {
                    if (cb != null) {
                        cb.onSuccess(plainText);
                    }
                    return;
                }
                cb.onFailure("sdk请求结果解析失败");
                return;
            } catch (Exception e) {
                e.printStackTrace();

                if (cb != null) {
                    cb.onFailure("sdk请求异常");
                    return;
                }
            } finally {
                // Closing the reader also closes the connection's input stream; it runs on every
                // exit from the try, including the early returns.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        } else {
            if (cb != null) {
                cb.onFailure("校验参数失败，请检查AndroidManifest初始化参数");
            }
        }
    }

    /**
     * Methods are called on the pool thread, so UI work must be posted elsewhere.
     */
    public interface Callback {
        void onSuccess(String result);

        void onFailure(String error);
    }
}
