package app.work.presenter;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;

// Hides the list while the guide is shown and restores it afterwards
public final class GuideVisibilityListener implements OnGuideChangedListener {
    public final RecyclerView ryCommon;
    public final LinearLayoutCompat llItemCollections;

    @Override
    public void onShowed(Controller controller) {
        // onShowed hides the list. onRemoved brings it back and hides the sample item showGuide
        // made visible.
        this.ryCommon.setVisibility(View.GONE);
    }

    @Override
    public void onRemoved(Controller controller) {
        this.llItemCollections.setVisibility(View.GONE);
        this.ryCommon.setVisibility(View.VISIBLE);
    }

    /**
     * Both views are kept for the listener's lifetime and are never replaced.
     */
    public GuideVisibilityListener(RecyclerView ryCommon, LinearLayoutCompat llItemCollections) {
        this.ryCommon = ryCommon;
        this.llItemCollections = llItemCollections;
    }
}
