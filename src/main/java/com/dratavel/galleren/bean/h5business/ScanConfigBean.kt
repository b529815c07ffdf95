/*
 * Serializable tab title plus main and sub description texts, compared by value.
 */
package com.dratavel.galleren.bean.h5business

import java.io.Serializable

data class ScanConfigBean(val tab_title: String, val desc_main: String, val desc_sub: String) :
    Serializable
