/*
 * Two integer coordinate pairs, X0/Y0 and X1/Y1, which Gson binds to matching JSON keys.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

data class MyRect(@SerializedName("X0") val x0: Int, @SerializedName("Y0") val y0: Int, @SerializedName("X1") val x1: Int, @SerializedName("Y1") val y1: Int)
