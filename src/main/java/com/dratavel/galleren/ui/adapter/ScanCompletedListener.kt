package com.dratavel.galleren.ui.adapter

import android.media.MediaScannerConnection
import android.net.Uri
import h.j.a.a.o_2

/**
 * Only logs the scanned path, and ignores the returned uri.
 */
object ScanCompletedListener : MediaScannerConnection.OnScanCompletedListener {
  override fun onScanCompleted(path: String?, uri: Uri?) {
    o_2.b("onScanCompleted=$path")
  }
}
