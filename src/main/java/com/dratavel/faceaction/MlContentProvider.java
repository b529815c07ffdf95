/*
 * Content provider used only for startup: Android creates registered providers and calls onCreate
 * when the app process starts. onCreate reads two manifest meta-data values, stores them on the
 * shared ApiRequester and sends one account request whose reply fills SdkConfig. The query,
 * insert, update, delete and getType overrides return null or 0, so the provider serves no data.
 */
package com.dratavel.faceaction;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.sdk.core.ApiRequester;
import app.sdk.core.SdkConfig;
import app.face.liveness.ApiUrls;
import app.face.liveness.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MlContentProvider extends ContentProvider {
    @Override
    public boolean onCreate() {

        // The Application is stored and the credentials read only when the provider's context is
        // an Application; the request below is sent in either case.
        if (getContext() instanceof Application) {
            SdkUtils.setApplication((Application) getContext());
            String appId = SdkUtils.getMetaData("Ml_FACE_ACTION_APP_ID");
            String appSecret = SdkUtils.getMetaData("Ml_FACE_ACTION_APP_SECRET");

            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
                // A missing or empty value throws during process startup, so the app stops unless
                // both meta-data entries exist in the manifest.
                throw new RuntimeException("请在AndroidManifest中添加指定<meta-data>标签来初始化人脸识别SDK");
            }

            // The credentials are stored on the shared singleton before send runs, so the account
            // request is built after they are in place.
            ApiRequester mm = ApiRequester.getInstance();
            mm.appId = appId;
            mm.appSecret = appSecret;
        }

        //初始化默认配置
        ApiRequester.getInstance().send(ApiUrls.accountUrl, new JSONObject(), new ApiRequester.Callback() {

            @Override
            public void onSuccess(String res) {

                try {
                    // Reads the four fields with optString, so a missing field is stored as an
                    // empty string rather than causing an error.
                    JSONObject js = new JSONObject(res);
                    SdkConfig.setConfig(js.optString("appid"), js.optString("appsecret"),
                            js.optString("sdk_license"), js.optString("bundle_id"));
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed, and SdkConfig stays
                    // unchanged.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {

            }
        });

        // Returns true whenever the meta-data check passes, without waiting for the request to
        // finish.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs,
                        String sortOrder) {
        // Implement this to handle query requests from clients.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Implement this to handle requests to insert a new row.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Implement this to handle requests to update one or more rows.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Implement this to handle requests to delete one or more rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
