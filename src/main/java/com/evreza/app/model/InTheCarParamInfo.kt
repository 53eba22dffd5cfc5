package com.evreza.app.model

/**
 * 车内视频参数
 */
data class InTheCarParamInfo(
    val resCode: Int,
    val resMsg: String,
    val resData: InTheCarParam?
) {
    /**
     * Reachable only through the nullable resData, so check resData before reading Duration.
     */
    data class InTheCarParam(
        val Duration: Int
    )
}
