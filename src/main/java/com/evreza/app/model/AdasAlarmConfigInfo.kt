/*
 * Holds a server reply carrying ADAS alarm settings, mapped from JSON by Gson. resCode and resMsg
 * report the outcome, and resData holds the settings. The nested class binds each property to the
 * key in its @SerializedName, and its toString lays the settings out as readable text grouped by
 * alarm type.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

/**
 * resData may be null, so callers must check it before reading any setting.
 */
data class AdasAlarmConfigInfo(
        val resCode : Int,           // 结果码
        val resMsg : String,         // 结果信息
        val resData : AdasAlarmConfig?
) {
    data class AdasAlarmConfig(
            @SerializedName("AlarmSpeed") val alarmSpeed : Int,             // 行车报警速度阈值
            @SerializedName("LdwEnable") val ldwEnable : Boolean,                          // 车道偏移预警开关
            @SerializedName("LdwThreshold") val ldwThreshold : Int,           // 车道偏移预警频率
            @SerializedName("LdwLevelSpeed") val ldwLevelSpeed : Int,           // 车道偏移分级速度阈值
            @SerializedName("HmwEnable") val hmwEnable : Boolean,          // 车距检测预警开关
            @SerializedName("HmwHt") val hmwHt : Float,              // 车距检测碰撞时间
            @SerializedName("HmwLevelSpeed") val hmwLevelSpeed : Int,           // 车距检测分级速度阈值
            @SerializedName("FcwEnable") val fcwEnable : Boolean,          // 前车碰撞预警开关
            @SerializedName("FcwTtc") val fcwTtc : Float,              // 前车碰撞时间
            @SerializedName("FcwLevelSpeed") val fcwLevelSpeed : Int,          // 前车碰撞分级速度阈值
            @SerializedName("PcwEnable") val pcwEnable : Boolean,          // 人行碰撞预警开关
            @SerializedName("PcwTtc") val pcwTtc : Float,              // 人行碰撞时间
            @SerializedName("PcwAlarmSpeed") val pcwAlarmSpeed : Int,           // 人行报警速度阈值
            @SerializedName("LcEnable") val lcEnable : Boolean,           // 频繁变道预警开关
            @SerializedName("LcAlarmInv") val lcAlarmInv : Int,                // 频繁变道预警间隔（单位：s）
            @SerializedName("LcAlarmCount") val lcAlarmCount : Int,             // 频繁变道预警频率
            @SerializedName("LcLevelSpeed") val lcLevelSpeed : Int            // 频繁变道分级速度阈值
    ){
        // Prints pedestrian, lane departure, headway, forward collision and lane change groups,
        // each ending in a semicolon. Lane change frequency prints as count per interval, for
        // example 3 次 / 60 s. No trimIndent is applied, so the leading indentation and newlines
        // stay in the text.
        override fun toString(): String {
            return """
                行人碰撞预警开关:$pcwEnable, 行人碰撞时间:$pcwTtc,行人报警速度阈值:$pcwAlarmSpeed;
                车道偏移预警开关:$ldwEnable,车道偏移预警频率:$ldwThreshold,车道偏移分级速度阈值:$ldwLevelSpeed;
                车距检测预警开关:$hmwEnable,车距检测碰撞时间:$hmwHt,车距检测分级速度阈值:$hmwLevelSpeed;
                前车碰撞预警开关:$fcwEnable,前车碰撞时间:$fcwTtc,前车碰撞分级速度阈值:$fcwLevelSpeed;
                频繁变道预警开关:$lcEnable,频繁变道频率:$lcAlarmCount 次 / $lcAlarmInv s,频繁变道分级速度阈值:$lcLevelSpeed;
                行车报警速度阈值:$alarmSpeed
            """
        }
    }
}
