/*
 * Builds the SDK's endpoint URLs once, when the class loads, by appending fixed paths to a host
 * read from manifest metadata.
 */
package app.face.liveness;

public final class ApiUrls {
    public static final String hostUrl = SdkUtils.getMetaData("Ml_FACE_ACTION_APP_HOST");
    public static final String accountUrl = hostUrl + "open/account";
    public static final String faceAuthCountUrl = hostUrl + "open/checkFaceAuthCount";
    public static final String pushResultUrl = hostUrl + "open/pushFaceAuthResult";
}
