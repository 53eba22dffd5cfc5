/*
 * Integer point whose x and y Gson reads from keys X and Y.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

data class MyPoint(@SerializedName("X") val x: Int, @SerializedName("Y") val y: Int)
