/*
 * Reads the numeric id from JSON into a non-null Int.
 */
package com.dratavel.galleren.bean

import com.google.gson.annotations.SerializedName

data class LogIdByQrCodeBean(
    @SerializedName("id")
    val id: Int
)
