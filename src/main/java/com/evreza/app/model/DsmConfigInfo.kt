package com.evreza.app.model

/**
 * 疲劳/分神报警配置Json格式
 */
data class DsmConfigInfo(
    val resCode: Int,
    val resMsg: String,
    val resData: DsmConfig?
) {
    /**
     * Only Type and Enable are var and can change after parsing. AlarmParams is nullable, so check
     * it before iterating.
     */
    data class DsmConfig(
        var Type: Int,
        var Enable: Boolean,
        val MaxSpeed: Int,
        val MinSpeed: Int,
        val AlarmInvl: Int,
        val AlarmParams: List<AlarmParams>?
    )

    /**
     * One entry of the AlarmParams list, keyed by AlarmLv.
     */
    data class AlarmParams(
        val AlarmLv: Int,
        val Effective: Int,
        val Duration: Int,
        val AudibleAlarm: Boolean,
        val VisualAlarm: Boolean,
        val EventReport: Boolean,
        val PictureReport: Boolean,
        val VideoReport: Boolean,
        val VideoBefore: Int,
        val VideoAfter: Int,
    )
}
