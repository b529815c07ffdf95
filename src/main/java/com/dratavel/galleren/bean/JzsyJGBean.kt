/*
 * Wraps one nullable name read from the JSON key name.
 */
package com.dratavel.galleren.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class JzsyJGBean(@SerializedName("name") var name:String?): Serializable
