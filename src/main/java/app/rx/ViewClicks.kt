package app.rx

import android.os.SystemClock
import android.view.View
import app.constant.TimeConstants

/**
 * Click extensions for views. click runs the block on every tap; throttleClick drops the taps
 * that follow within TimeConstants.CLICK_INTERVAL ms. Both hand the view to the block.
 */
fun View.click(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}

fun View.throttleClick(block: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= TimeConstants.CLICK_INTERVAL) {
            lastClick = now
            block(it)
        }
    }
}
