package detection.action.checker;

import java.util.List;
import java.util.Map;

/**
 * 动作监听器，需要知道动作检测过程，实现这个接口
 */
public interface ActionListener {
    /**
     * 开始检测
     */
    void onStart();

    /**
     * 检测结果，检测结束时调用
     */
    void onResult(Map<String, Object> result);

    /**
     * 采集的图片
     */
    void onCollect(List<byte[]> images);

    /**
     * 人脸信息
     */
    void onFaceStatus(Map<String, Object> result);

    /**
     * 停止检测
     */
    void onStop();
}
