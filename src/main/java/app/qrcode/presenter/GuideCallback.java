/*
 * Guide listener that writes false under the guide_switch preference as soon as a guide is shown;
 * showGuide reads that preference for alwaysShow.
 */
package app.qrcode.presenter;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.blankj.utilcode.util.SPUtils;

public final class GuideCallback implements OnGuideChangedListener {

    @Override
    public void onShowed(Controller controller) {
        // 关闭引导开关
        SPUtils.getInstance().put("guide_switch", false);
    }

    @Override
    public void onRemoved(Controller controller) {
    }
}
