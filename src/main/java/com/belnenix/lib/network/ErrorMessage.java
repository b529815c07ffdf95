/*
 * Maps an error code to a fixed Chinese message and renders the pair as a small JSON string.
 */
package com.belnenix.lib.network;

import java.util.Locale;

public class ErrorMessage {

    public int   code;
    public String message;

    public ErrorMessage(int code) {
        this.code = code;
        // The constructor passes an empty msg, so codes that append msg (1001, 1002, 1003, 1007)
        // yield only their fixed prefix.
        this.message = describe(code, "");
    }

    /**
     * @param code 错误码
     * @param msg  错误消息
     */
    public final String describe(int code, String msg) {
        // Codes outside 1001 to 1009 fall to the default "unknown error" text.
        switch (code) {
            case 1001:
                return "失败," + msg;
            case 1002:
                return "参数缺失:( " + msg + " )";
            case 1003:
                return "网络出错" + msg;
            case 1004:
                return "网络连接超时,请重试!!!";
            case 1005:
                return "网络协议出错";
            case 1006:
                return "SDK 检查失败!";
            case 1007:
                return "取消" + msg;
            case 1008:
                return "设备忙";
            case 1009:
                return "prepare() 方法未调用";
            default:
                return "未知错误.";
        }
    }

    @Override
    public String toString() {
        // The message is inserted as it is, so new ErrorMessage(1008) prints
        // {"code":1008,"msg":"设备忙"}.
        return String.format(Locale.getDefault(), "{\"code\":%d,\"msg\":\"%s\"}", code, message);
    }
}
