/*
 * Carries the identity-check request that ActionWorker.sendRequest builds and serializes it to
 * JSON by hand. Values are inserted unescaped, and a null field appears as the quoted text null.
 */
package liveness.action.model;

import java.io.Serializable;

public class IdCardRequest implements Serializable {
    public String appId;
    public String idName;
    public String idNo;
    public String userName;
    public String photo;
    public String requestId;

    @Override
    public String toString() {
        return  "{\"" + "appId" + "\":\"" + appId +
                "\", \"" + "idName" + "\":\"" + idName +
                "\", \"" + "userName" + "\":\"" + userName +
                "\", \"" + "idNo" + "\":\"" + idNo +
                "\", \"" + "photo" + "\":\"" + photo +
                "\", \"" + "requestId" + "\":\"" + requestId + "\"}";
    }
}
