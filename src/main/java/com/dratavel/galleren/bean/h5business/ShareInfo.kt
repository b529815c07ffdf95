/*
 * Share payload that Gson maps from the JSON keys type, title, description, thumbUrl and url, each
 * declared as a non-null String.
 */
package com.dratavel.galleren.bean.h5business

import com.google.gson.annotations.SerializedName

data class ShareInfo(
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("thumbUrl") val thumbUrl: String,
    @SerializedName("url") val url: String
)
