/*
 * Receives media scanner completion callbacks and only logs the scanned path, ignoring the
 * returned URI.
 */
package com.dratavel.galleren.ui.adapter

import android.media.MediaScannerConnection
import android.net.Uri
import com.blankj.utilcode.util.LogUtils

object ScanCompletedListener : MediaScannerConnection.OnScanCompletedListener {
  override fun onScanCompleted(path: String?, uri: Uri?) {
    LogUtils.i("onScanCompleted=$path")
  }
}
