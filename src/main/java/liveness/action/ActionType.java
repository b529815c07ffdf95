/*
 * Lists the supported liveness actions with their numeric codes and Chinese prompt texts.
 */
package liveness.action;

/**
 * 动作类型
 */
public enum ActionType {
    ACTION5(11),
    ACTION6(13),
    ACTION25(25),
    ACTION26(26),
    ACTION28(28);

    // 动作提示语，按下标获取
    public final String[] hints = {"眨眼",
            "左右转头",
            "左右转头",
            "请上下点头",
            "张嘴"};

    public final int code;

    ActionType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Indexes the five hints by the position given, not by the constant's code; positions outside
     * 0 to 4 throw.
     */
    public String getHint(int index) {
        return hints[index];
    }
}
