/*
 * Maps the JSON is_read value to a read-only Int.
 */
package com.dratavel.galleren.bean

import com.google.gson.annotations.SerializedName

data class MessageBean(
    @SerializedName("is_read") val isRead: Int
)
