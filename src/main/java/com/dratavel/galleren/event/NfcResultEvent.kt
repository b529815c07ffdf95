/*
 * Carries an integer code together with a BaseBean wrapping an NfcResultBean, both read-only.
 */
package com.dratavel.galleren.event

import com.dratavel.galleren.base.BaseBean
import com.dratavel.galleren.bean.h5business.NfcResultBean

data class NfcResultEvent(
    val code: Int,
    val nfcResult: BaseBean<NfcResultBean>
)
