/*
 * A user name plus an appId, rendered as a JSON-like string by concatenation; appId stays null
 * until assigned.
 */
package app.user.model;

public class UserPayload {
    public String appId;
    public String userName;

    public UserPayload(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "{\"userName\":\"" + userName + "\",\"appId\":\"" + appId + "\"}";
    }
}
