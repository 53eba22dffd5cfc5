package com.evreza.app.model

/**
 * Four X/Y pairs; each X goes with the Y of the same suffix.
 */
data class MyBSDRegion(val X0: Int, val Y0: Int, val X01: Int, val Y01: Int, val X1: Int, val Y1: Int, val X11: Int, val Y11: Int)
