/*
 * Parses a transfer response with an add_url string and an integer is_transfer value.
 */
package com.dratavel.galleren.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Transfer(
    @SerializedName("add_url")
    val addUrl: String,
    @SerializedName("is_transfer")
    val isTransfer: Int
):Serializable
