/*
 * Serializable holder for a code, a message and a nested Result of liveness settings, with
 * getters, setters and a toString that builds JSON-like text by hand.
 */
package com.dratavel.faceaction;

import java.io.Serializable;

/**
 * config 对象
 */
public final class MlAliveConfig implements Serializable {

    public String code;
    public String message;
    /**
     * Starts as an empty Result, so getResult is not null unless setResult(null) is called.
     */
    public Result result = new Result();

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // code and message are wrapped in quotes, so a null value prints as "null" in quotes,
        // while result is embedded as its own toString text.
        return "{" +
                "\"code\":" + "\"" + code + "\", " +
                "\"message\":" + "\"" + message + "\", " +
                "\"result\":" + result + "}";
    }

    /**
     * Numeric and boolean settings; every field starts at its Java default except configTimeOut.
     */
    public static class Result implements Serializable {

        public int configFrontNumber;
        /**
         * Defaults to 10 when nothing sets it.
         */
        public int configTimeOut = 10;
        public int faceTime;
        public boolean isDebug;

        public int getConfigFrontNumber() {
            return configFrontNumber;
        }

        public int getConfigTimeOut() {
            return configTimeOut;
        }

        public int getFaceTime() {
            return faceTime;
        }

        public boolean isDebug() {
            return isDebug;
        }

        public void setConfigFrontNumber(int configFrontNumber) {
            this.configFrontNumber = configFrontNumber;
        }

        public void setConfigTimeOut(int configTimeOut) {
            this.configTimeOut = configTimeOut;
        }

        public void setDebug(boolean debug) {
            isDebug = debug;
        }

        public void setFaceTime(int faceTime) {
            this.faceTime = faceTime;
        }

        @Override
        public String toString() {
            // Values are written unquoted, for example {"configFrontNumber":0, "faceTime":0,
            // "configTimeOut":10, "isDebug":false} for a new Result.
            return "{" +
                    "\"configFrontNumber\":" + configFrontNumber + ", " +
                    "\"faceTime\":" + faceTime + ", " +
                    "\"configTimeOut\":" + configTimeOut  + ", " +
                    "\"isDebug\":" + isDebug + "}";
        }
    }


}
