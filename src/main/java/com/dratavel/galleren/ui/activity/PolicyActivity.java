package com.dratavel.galleren.ui.activity;

import android.content.Intent;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.just.agentweb.AgentWeb;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;

import app.base.BasePresenter;
import h.j.a.a.t;
import h.t.a.c_2;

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

        // -1 is MATCH_PARENT for both width and height, so the web content fills llWebView.
        AgentWeb.f_2 agentWebBuilder = AgentWeb.a(this).a(llWebView, new LinearLayoutCompat.LayoutParams(-1, -1))
                .a()
                .a();
        agentWebBuilder.a();
        // The timestamp makes every load a distinct URL.
        agentWeb = agentWebBuilder.a("http://www.privacy-page.example/privacy-policy.html?t=" + System.currentTimeMillis());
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
        // Only accepting reports RESULT_OK. Cancel finishes without a result, so the caller sees
        // RESULT_CANCELED.
        t.b().b("firstEnter", false);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onPause() {
        // agentWeb is null until initData runs, hence the guard in each lifecycle method.
        if (agentWeb != null) {
            agentWeb.k().a();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.k().c();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (agentWeb != null) {
            agentWeb.k().b();
            c_2.a(this);
        }
        super.onDestroy();
    }
}
