/*
 * Carries one QR batch record that Gson fills from JSON keys such as print_number and
 * short_qr_code. Because it is Serializable, it can travel in Android Intent extras or Bundles.
 */
package com.dratavel.galleren.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QrBatchBean(
    @SerializedName("create_time")
    val createTime: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("print_number")
    val printNumber: Int,
    @SerializedName("qrcode_url")
    val qrcodeUrl: String,
    @SerializedName("short_qr_code")
    val shortQrCode: String,
    @SerializedName("ver_info")
    val verInfo: String
) : Serializable
