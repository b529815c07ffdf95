/*
 * Pairs a read-only integer code with a BaseBean wrapping a String payload.
 */
package com.dratavel.galleren.event

import com.dratavel.galleren.base.BaseBean

data class TransferAccountEvent(
    val code: Int,
    val data: BaseBean<String>
)
