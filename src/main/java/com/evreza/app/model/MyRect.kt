package com.evreza.app.model

/**
 * Corners are stored as given; nothing checks that X0 <= X1 or Y0 <= Y1.
 */
data class MyRect(val X0: Int, val Y0: Int, val X1: Int, val Y1: Int)
