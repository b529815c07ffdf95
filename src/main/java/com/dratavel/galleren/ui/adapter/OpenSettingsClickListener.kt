package com.dratavel.galleren.ui.adapter

import android.view.View
import h.j.a.a.b_2

/**
 * A single stateless instance, shared by every popup's settings action.
 */
object OpenSettingsClickListener : View.OnClickListener {
  override fun onClick(v: View) {
    b_2.e()
  }
}
