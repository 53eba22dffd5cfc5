package com.evreza.app.model

/**
 * 车内参数设置返回的Json格式
 */
data class InTheCarSetInfo(
    val resCode: Int,
    val resMsg: String,
    val resData: InTheCarSet?
) {
    /**
     * Line1 and Line2 are each nullable on their own, so check each one before use.
     */
    data class InTheCarSet(
        val Line1: List<MyPoint>?,
        val Line2: List<MyPoint>?
    )
}
