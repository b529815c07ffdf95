/*
 * Opens this app's details page in system settings when the bound view is clicked.
 */
package com.dratavel.galleren.ui.adapter

import android.view.View
import com.blankj.utilcode.util.AppUtils

object OpenSettingsClickListener : View.OnClickListener {
  override fun onClick(v: View) {
    AppUtils.launchAppDetailsSettings()
  }
}
