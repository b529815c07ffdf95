/*
 * Pairs a read-only integer code with a non-null TransferData value.
 */
package com.dratavel.galleren.event

import com.dratavel.galleren.bean.h5business.TransferData

data class TransferDataEvent(
    val code: Int,
    val info: TransferData
)
