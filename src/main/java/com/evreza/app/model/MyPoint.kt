package com.evreza.app.model

data class MyPoint(val X: Int, val Y: Int)
