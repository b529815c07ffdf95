/*
 * Holds a single read-only integer code, so equality and copy depend only on it.
 */
package com.dratavel.galleren.event

data class RefreshQREvent(
    val code: Int,
)
