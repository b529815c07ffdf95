/*
 * Finds the list and the refresh layout in the inflated view and stores them in QrResultFragment's
 * fields. unbind nulls both and throws if it is called a second time. No click listeners are
 * attached.
 */
package com.dratavel.galleren.ui.fragment.nfc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavel.codepersonal.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class QrResultFragment_ViewBinding implements Unbinder {
  public QrResultFragment target;

  public QrResultFragment_ViewBinding(QrResultFragment target, View source) {
    this.target = target;

    // The description string appears in the error raised when the id is missing or the view has a
    // different type.
    target.ryCommon = Utils.findRequiredViewAsType(source, R.id.ry_common, "field 'ryCommon'", RecyclerView.class);
    target.smartCommon = Utils.findRequiredViewAsType(source, R.id.smart_common, "field 'smartCommon'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    QrResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ryCommon = null;
    target.smartCommon = null;
  }
}
