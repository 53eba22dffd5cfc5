/*
 * Models a Gson-parsed fatigue/distraction alarm configuration response. resCode and resMsg map by
 * property name, and resData may be null. DsmConfig holds a nullable list of AlarmParams, and each
 * entry carries its own AlarmLv.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

/**
 * 疲劳/分神报警配置Json格式
 */
data class DsmConfigInfo(
    val resCode: Int,
    val resMsg: String,
    val resData: DsmConfig?
) {
    /**
     * Type and Enable are var, so only these two can be changed on a parsed copy; the speed
     * limits, interval and alarm list stay fixed.
     */
    data class DsmConfig(
        @SerializedName("Type") var type: Int,
        @SerializedName("Enable") var enable: Boolean,
        @SerializedName("MaxSpeed") val maxSpeed: Int,
        @SerializedName("MinSpeed") val minSpeed: Int,
        @SerializedName("AlarmInvl") val alarmInvl: Int,
        @SerializedName("AlarmParams") val alarmParams: List<AlarmParams>?
    )

    /**
     * Each Boolean switches one output (audible, visual, event, picture, video) on or off; the Int
     * fields get no range checks here.
     */
    data class AlarmParams(
        @SerializedName("AlarmLv") val alarmLv: Int,
        @SerializedName("Effective") val effective: Int,
        @SerializedName("Duration") val duration: Int,
        @SerializedName("AudibleAlarm") val audibleAlarm: Boolean,
        @SerializedName("VisualAlarm") val visualAlarm: Boolean,
        @SerializedName("EventReport") val eventReport: Boolean,
        @SerializedName("PictureReport") val pictureReport: Boolean,
        @SerializedName("VideoReport") val videoReport: Boolean,
        @SerializedName("VideoBefore") val videoBefore: Int,
        @SerializedName("VideoAfter") val videoAfter: Int,
    )
}
