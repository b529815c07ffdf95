/*
 * Holds a mutable integer code and a nullable message, and equality compares both fields.
 */
package com.dratavel.galleren.event

data class WriteSuccessBackEvent(
    var code: Int,
    var msg: String?,
)
