/*
 * Pairs a mutable integer code with a nullable message; both can be reassigned after construction.
 */
package com.dratavel.galleren.event

data class WriteNfcBackEvent(
    var code: Int,
    var msg: String?,
)
