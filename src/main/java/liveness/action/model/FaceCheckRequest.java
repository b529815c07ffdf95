/*
 * Carries the fields of a face-check request and serializes them to a JSON string by hand. The
 * device description is captured when the object is created, and the image format defaults to jpg.
 */
package liveness.action.model;

import app.util.CommonUtils;

import java.io.Serializable;

public class FaceCheckRequest implements Serializable {
    public String appId;
    public String appName;
    public String userName;
    public String faceInfo;
    public String image;
    public String imageFormat = "jpg";
    public String machine = CommonUtils.deviceInfo();
    public String requestId;
    public String cameraType;
    public String requestType;

    @Override
    public String toString() {
        // Only faceInfo has its double quotes escaped, so it can hold quotes without breaking the
        // output; faceInfo must be non-null, or replaceAll throws.
        String faceInfo = this.faceInfo.replaceAll("\"", "\\\\\"");
        return "{\"" + "appId" + "\":\"" + appId +
                "\",\"" + "app_name" + "\":\"" + appName +
                "\",\"" + "userName" + "\":\"" + userName +
                "\", \"" + "face_info" + "\":\"" + faceInfo +
                "\", \"" + "image" + "\":\"" + image +
                "\", \"" + "image_format" + "\":\"" + imageFormat +
                "\", \"" + "machine" + "\":\"" + machine +
                "\",\"" + "requestId" + "\":\"" + requestId +
                "\",\"" + "cameraType" + "\":\"" + cameraType +
                "\", \"" + "requestType" + "\":\"" + requestType + "\"}";
    }
}
