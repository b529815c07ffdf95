package app.qrcode.presenter;

import h.g.a.a.d.b_2;
import h.j.a.a.t;

public final class GuideCallback implements b_2 {

    /**
     * Writes false to guide_switch, the key read in showGuide. The other callback does nothing.
     */
    @Override
    public void a(h.g.a.a.b.b_2 controller) {
        // 关闭引导开关
        t.b().b("guide_switch", false);
    }

    @Override
    public void b(h.g.a.a.b.b_2 controller) {
    }
}
