/*
 * Holds the parsed system-config reply: the response code, the message, and the liveness settings
 * in AliveConfig, which fetchConfig fills only when the code is "200".
 */
package liveness.action.model;

import java.io.Serializable;

public class ApiResponse implements Serializable {
    public String code;
    public String message;
    public ApiResponse.AliveConfig result = new AliveConfig();

    public class AliveConfig implements Serializable {
        public int frontNumber;
        public boolean debug;//是否开启debug模式
        public int timeOut = 10;//超时时间

        @Override
        public String toString() {
            // Writes faceTime as a constant 0, because this class does not store the value read
            // from the reply.
            return "{\"" + "configFrontNumber" + "\":" + frontNumber +
                    ", \"" + "faceTime" + "\":" + 0 +
                    ", \"" + "configTimeOut" + "\":" + timeOut +
                    ", \"" + "isDebug" + "\":" + debug + "}";
        }
    }

    @Override
    public String toString() {
        return "{\"" + "code" + "\":\"" + code +
                "\", \"" + "message" + "\":\"" + message +
                "\", \"" + "result" + "\":" + result + "}";
    }
}
