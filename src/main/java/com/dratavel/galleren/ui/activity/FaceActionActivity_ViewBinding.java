/*
 * Binds FaceActionActivity's views for ButterKnife. The constructor looks up each layout id in
 * source and stores it, cast to its type, in the matching target field; unbind nulls those fields.
 * findRequiredViewAsType fails when a view is missing or of another type, so the layout must
 * contain all seven ids.
 */
package com.dratavel.galleren.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavel.codepersonal.R;
import com.belnenix.lib.camera.view.CameraPreview;

public class FaceActionActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null.
   */
  public FaceActionActivity target;

  public FaceActionActivity_ViewBinding(FaceActionActivity target, View source) {
    this.target = target;

    target.cameraPreview = Utils.findRequiredViewAsType(source, R.id.cameraPreview, "field 'cameraPreview'", CameraPreview.class);
    target.cameraFrameLayout = Utils.findRequiredViewAsType(source, R.id.cameraFrameLayout, "field 'cameraFrameLayout'", FrameLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.aActionRlRootContainer = Utils.findRequiredViewAsType(source, R.id.a_action_rl_root_container, "field 'aActionRlRootContainer'", RelativeLayout.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
    target.tvTimers = Utils.findRequiredViewAsType(source, R.id.tvTimers, "field 'tvTimers'", TextView.class);
    target.llTvTimes = Utils.findRequiredViewAsType(source, R.id.ll_tv_times, "field 'llTvTimes'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FaceActionActivity target = this.target;
    // Because target is cleared first, a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraPreview = null;
    target.cameraFrameLayout = null;
    target.tvTips = null;
    target.aActionRlRootContainer = null;
    target.ivPreview = null;
    target.tvTimers = null;
    target.llTvTimes = null;
  }
}
