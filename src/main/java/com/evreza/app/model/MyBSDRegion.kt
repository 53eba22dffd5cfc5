/*
 * Four x/y pairs, X0/Y0, X01/Y01, X1/Y1 and X11/Y11, each bound by Gson to its capitalized JSON
 * key.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

data class MyBSDRegion(@SerializedName("X0") val x0: Int, @SerializedName("Y0") val y0: Int, @SerializedName("X01") val x01: Int, @SerializedName("Y01") val y01: Int, @SerializedName("X1") val x1: Int, @SerializedName("Y1") val y1: Int, @SerializedName("X11") val x11: Int, @SerializedName("Y11") val y11: Int)
