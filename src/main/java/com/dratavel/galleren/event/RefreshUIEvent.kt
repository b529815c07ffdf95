/*
 * Pairs a mutable integer code with a message that may be null.
 */
package com.dratavel.galleren.event

data class RefreshUIEvent(
    var code: Int,
    var msg: String?,
)
