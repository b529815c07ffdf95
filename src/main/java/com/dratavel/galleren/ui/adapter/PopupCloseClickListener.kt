/*
 * Dismisses the given QR popup on click. The adapter attaches it to the close icon.
 */
package com.dratavel.galleren.ui.adapter

import android.view.View
import com.dratavel.galleren.widgt.popwindow.QrCodePicPopView

class PopupCloseClickListener(private val popup: QrCodePicPopView) : View.OnClickListener {

  override fun onClick(v: View) {
    popup.dismiss()
  }
}
