/*
 * Carries a numeric error code and a message for callers of the liveness API. The message comes
 * either from the caller or from a fixed table keyed by code.
 */
package app.face.liveness;

import java.util.Locale;

/**
 * <li>动作检测返回错误封装类</li>
 */
public final class LivenessError {
    public int code;
    public String message;

    /**
     * Passes an empty name, so code 1002 yields "参数缺失:" with nothing after the colon.
     */
    public LivenessError(int code) {
        this.code = code;
        this.message = buildErrorMessage(code, "");
    }

    public LivenessError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * 返回动作检测错误信息
     */
    public String getMessage() {
        return message;
    }

    /**
     * 返回错误编码
     */
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Formats the message followed by the code in parentheses; for example, code 1009 built
        // from the table prints "引擎忙.(1009)".
        return String.format(Locale.getDefault(), "%s(%d)", message, code);
    }

    /**
     * Maps known codes to fixed messages. Any code not listed, such as 1000, falls through to
     * "未知错误.". The name argument is used only by 1002.
     */
    public final String buildErrorMessage(int code, String name) {
        String message;
        switch (code) {
            case 1002:
                message = "参数缺失:" + name;
                break;
            case 1014:
                message = "SDK校验失败";
                break;
            case 1009:
                message = "引擎忙.";
                break;
            case 1007:
                message = "系统出了点问题，请稍后重试.";
                break;
            case 1017:
                message = "人脸检测超时，请重新尝试";
                break;
            case 1016:
                message = "动作超时，请重新尝试.";
                break;
            case 1018:
                message = "活体检测失败:动作幅度过大";
                break;
            case 1102:
                message = "未准备好，需要先调用相应的prepare方法.";
                break;
            case 1019:
                message = "验证失败，请重新尝试";
                break;
            case 1015:
                message = "动作检测失败";
                break;
            case 1010:
                message = "取消检测.";
                break;
            default:
                message = "未知错误.";
                break;
        }
        return message;
    }
}
