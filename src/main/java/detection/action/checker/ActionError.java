/*
 * Pairs a numeric error code with a Chinese message and formats the two as "message(code)". The
 * one-argument constructor looks up the text through messageFor, while the two-argument
 * constructor keeps the caller's message as given.
 */
package detection.action.checker;

import java.util.Locale;

/**
 * SDK错误
 */
public final class ActionError {
    /**
     * The named codes range from 1002 to 1102, and messageFor maps each of them to its text.
     */
    public static final int ERROR_DETECT_FAILED = 1015; // 动作检测失败
    public static final int ERROR_ENGINE = 1009; // 引擎忙
    public static final int ERROR_PARAMS = 1002; // 参数错误
    public static final int ERROR_SYSTEM = 1007; // 系统错误
    public static final int ERROR_CANCEL = 1010; // 取消检测
    public static final int ERROR_SDK_CHECK_FAILED = 1014; // SDK校验错误
    public static final int ERROR_ACTION_DETECT_TIMEOUT = 1016; // 动作检测超时
    public static final int ERROR_FACE_DETECT_TIMEOUT = 1017; // 人脸检测超时
    public static final int ERROR_LIVENESS_DETECT_FAILED = 1018; // 活体检测失败:动作幅度过大
    public static final int ERROR_VERIFICATION_FAILED = 1019; // 验证失败
    public static final int ERROR_INIT_NOT_SET = 1102; // 未做准备，需要先调用相应的prepare方法

    public final int code;
    public final String message;

    public ActionError(int code) {
        this.code = code;
        // extra is empty here, so ERROR_PARAMS gets just "参数缺失:" with nothing after the colon.
        this.message = messageFor(code, "");
    }

    public ActionError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final String messageFor(int code, String extra) {
        // Any code that is not in the switch, such as 1001, keeps this default text.
        String message = "未知错误.";
        switch (code) {
            case ERROR_DETECT_FAILED:
                message = "动作检测失败";
                break;
            case ERROR_PARAMS:
                message = "参数缺失:" + extra;
                break;
            case ERROR_SYSTEM:
                message = "系统出了点问题，请稍后重试.";
                break;
            case ERROR_CANCEL:
                message = "取消检测.";
                break;
            case ERROR_ENGINE:
                message = "引擎忙.";
                break;
            case ERROR_SDK_CHECK_FAILED:
                message = "SDK校验失败";
                break;
            case ERROR_ACTION_DETECT_TIMEOUT:
                message = "动作超时，请重新尝试.";
                break;
            case ERROR_FACE_DETECT_TIMEOUT:
                message = "人脸检测超时，请重新尝试";
                break;
            case ERROR_LIVENESS_DETECT_FAILED:
                message = "活体检测失败:动作幅度过大";
                break;
            case ERROR_VERIFICATION_FAILED:
                message = "验证失败，请重新尝试";
                break;
            case ERROR_INIT_NOT_SET:
                message = "未准备好，需要先调用相应的prepare方法.";
                break;
            default:
                break;
        }
        return message;
    }

    @Override
    public String toString() {
        // For example, ERROR_ENGINE built with the one-argument constructor prints as
        // "引擎忙.(1009)".
        return String.format(Locale.getDefault(), "%s(%d)", message, code);
    }
}
