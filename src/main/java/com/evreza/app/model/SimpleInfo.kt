/*
 * Reply envelope whose payload is a single nullable string.
 */
package com.evreza.app.model

data class SimpleInfo(
    val resCode: Int,
    val resMsg: String,
    val resData: String?
)
