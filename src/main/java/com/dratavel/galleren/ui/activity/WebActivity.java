/*
 * Screen that hosts a WebFragment in main_fl_container. Three static starters put a URL under
 * web_url_key, and startWithParams also adds a SeQrTransfer under jz_h5_params. onCreate copies
 * those extras into a Bundle for WebFragment.newInstance. It creates a fragment only when none
 * exists yet, so a recreated activity keeps its restored one. There is no presenter.
 */
package com.dratavel.galleren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;
import com.dratavel.galleren.base.BaseFragment;
import com.dratavel.galleren.bean.SeQrTransfer;
import com.dratavel.galleren.ui.fragment.web.WebFragment;

import app.base.BasePresenter;
import app.lib.common.util.ActivityUtils;

public class WebActivity extends BaseActivity {
  @BindView(R.id.main_fl_container) public FrameLayout mainFlContainer;

  public static void startWithParams(BaseActivity activity, SeQrTransfer qrTransfer) {
    Intent intent = new Intent(activity,WebActivity.class);
    intent.putExtra("jz_h5_params",qrTransfer);
    // This starter passes a fixed URL together with qrTransfer.
    intent.putExtra("web_url_key", "http://web.example/");
    activity.startActivity(intent);
  }
  public static void startFromFragment(BaseFragment fragment,String webUrl) {
    Intent intent = new Intent();
    intent.setClass(fragment.context,WebActivity.class);
    intent.putExtra("web_url_key",webUrl);
    fragment.startActivity(intent);
  }
  public static void startWithUrl(BaseActivity activity,String webUrl) {
    Intent intent = new Intent();
    intent.setClass(activity,WebActivity.class);
    intent.putExtra("web_url_key",webUrl);
    activity.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityUtils.applyWindowSettings(this);
    WebFragment webFragment = findFragment(WebFragment.class);
    // After recreation the fragment is restored, and loading another would stack a second one in
    // the container.
    if (webFragment == null) {
      Intent intent = getIntent();
      if(null != intent) loadWebFragment(intent);
    }
  }

  public final void loadWebFragment(Intent intent)
  {
    String webUrl = intent.getStringExtra("web_url_key");
    // Without a URL nothing is loaded, and the container stays empty.
    if(null != webUrl){
      Bundle bundle = new Bundle();
      bundle.putString("web_url_key", webUrl);
      //业务入参数据
      SeQrTransfer seQrTransfer = (SeQrTransfer) intent.getSerializableExtra("jz_h5_params");
      // Business parameters are optional and are forwarded only when present.
      if(null != seQrTransfer) bundle.putSerializable("jz_h5_params",seQrTransfer);
      loadRootFragment(R.id.main_fl_container, WebFragment.newInstance(bundle));
    }
  }

  @Override
  public BasePresenter createPresenter() {
    return null;
  }

  @Override public int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override public void initData() {
  }
}
