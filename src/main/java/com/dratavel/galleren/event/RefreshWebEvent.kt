/*
 * Holds one mutable integer code; instances with equal codes compare equal.
 */
package com.dratavel.galleren.event

data class RefreshWebEvent(
    var code: Int,
)
