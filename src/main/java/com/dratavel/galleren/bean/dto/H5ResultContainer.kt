/*
 * Keeps at most one SeQrTransfer in a lazily created, process-wide singleton: putResult stores it
 * under key 0 and replaces any earlier one, result reads it back, and clear empties the holder.
 */
package com.dratavel.galleren.bean.dto

import android.util.SparseArray
import com.dratavel.galleren.bean.SeQrTransfer
import kotlin.LazyThreadSafetyMode

class H5ResultContainer private constructor() {


    private var resultArray = SparseArray<SeQrTransfer>(1)



    fun clear() {
        if (resultArray.size() == 0) {
            return
        }

        resultArray.clear()
    }

    val result: SeQrTransfer?
        get() {

            // Null before any putResult or after clear.
            return resultArray[0]

        }

    fun putResult(seQrTransfer: SeQrTransfer?) {

        resultArray.put(0, seQrTransfer)
    }



    companion object {

        val singleton by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { H5ResultContainer() }
    }
}
