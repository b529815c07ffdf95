/*
 * Shows the privacy policy in an embedded AgentWeb page that fills llWebView, with cancel and next
 * buttons. Next stores firstEnter as false and returns RESULT_OK; cancel only finishes, leaving
 * the flag as it was. The web view follows the activity lifecycle through the overrides that
 * forward pause, resume and destroy.
 */
package com.dratavel.galleren.ui.activity;

import android.content.Intent;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;

import app.base.BasePresenter;

public class PolicyActivity extends BaseActivity {

    @BindView(R.id.btn_cancel)
    public AppCompatButton btnCancel;
    @BindView(R.id.btn_next)
    public AppCompatButton btnNext;
    @BindView(R.id.ll_webView)
    public LinearLayoutCompat llWebView;
    public AgentWeb agentWeb;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        setToolbarVisible(true);
        setTitleText("隐私政策");
        setBackVisible(true);

        // The web content fills llWebView.
        AgentWeb.PreAgentWeb agentWebBuilder = AgentWeb.with(this).setAgentWebParent(llWebView,
                new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb();
        agentWebBuilder.ready();
        // The current time is added as a query value, giving each opening a distinct address so
        // that a cached copy is not reused.
        agentWeb = agentWebBuilder.go("http://www.privacy-page.example/privacy-policy.html?t=" + System.currentTimeMillis());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_policy;
    }

    @OnClick(R.id.btn_cancel)
    public void onBtnCancelClicked() {
        finish();
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // Saved before the result is set, so the acceptance persists even if the caller ignores
        // RESULT_OK.
        SPUtils.getInstance().put("firstEnter", false);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity's own onPause, and onResume likewise forwards
        // before super. The null checks cover calls made before initData assigns agentWeb.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // After destroying the web view, this also clears AgentWeb's disk cache for this context.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
            AgentWebConfig.clearDiskCache(this);
        }
        super.onDestroy();
    }
}
