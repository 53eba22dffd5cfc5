package com.evreza.app.model

/**
 * 360环视标定请求Json格式
 */
data class Calibrate360RequestInfo(
    val Up: Int = -1,
    val Down: Int = -1,
    val Left: Int = -1,
    val Right: Int = -1,
    val Confirm: Int = -1,
    val Return: Int = -1,
    val Menu: Int = -1,
    val SignPlus: Int = -1,
    val SignReduce: Int = -1
)
