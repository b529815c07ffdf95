/*
 * Holds the scan check results parsed from JSON: a count and a list of NameDescBean detail
 * entries.
 */
package com.dratavel.galleren.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Scaninfo(
    @SerializedName("check_detail")
    val checkDetail: List<NameDescBean>,
    @SerializedName("check_times")
    val checkTimes: Int
): Serializable
