package com.evreza.app.model

/**
 * resData is nullable, so callers must handle a response that carries no config.
 */
data class AdasAlarmConfigInfo(
        val resCode : Int,           // 结果码
        val resMsg : String,         // 结果信息
        val resData : AdasAlarmConfig?
) {
    data class AdasAlarmConfig(
            val AlarmSpeed : Int,             // 行车报警速度阈值
            val LdwEnable : Boolean,                          // 车道偏移预警开关
            val LdwThreshold : Int,           // 车道偏移预警频率
            val LdwLevelSpeed : Int,           // 车道偏移分级速度阈值
            val HmwEnable : Boolean,          // 车距检测预警开关
            val HmwHt : Float,              // 车距检测碰撞时间
            val HmwLevelSpeed : Int,           // 车距检测分级速度阈值
            val FcwEnable : Boolean,          // 前车碰撞预警开关
            val FcwTtc : Float,              // 前车碰撞时间
            val FcwLevelSpeed : Int,          // 前车碰撞分级速度阈值
            val PcwEnable : Boolean,          // 人行碰撞预警开关
            val PcwTtc : Float,              // 人行碰撞时间
            val PcwAlarmSpeed : Int,           // 人行报警速度阈值
            val LcEnable : Boolean,           // 频繁变道预警开关
            val LcAlarmInv : Int,                // 频繁变道预警间隔（单位：s）
            val LcAlarmCount : Int,             // 频繁变道预警频率
            val LcLevelSpeed : Int            // 频繁变道分级速度阈值
    ){
        override fun toString(): String {
            // Raw string without trimIndent, so the leading indentation and line breaks are part
            // of the output. The lane-change frequency prints as count per interval, for example
            // "3 次 / 60 s".
            return """
                行人碰撞预警开关:$PcwEnable, 行人碰撞时间:$PcwTtc,行人报警速度阈值:$PcwAlarmSpeed;
                车道偏移预警开关:$LdwEnable,车道偏移预警频率:$LdwThreshold,车道偏移分级速度阈值:$LdwLevelSpeed;
                车距检测预警开关:$HmwEnable,车距检测碰撞时间:$HmwHt,车距检测分级速度阈值:$HmwLevelSpeed;
                前车碰撞预警开关:$FcwEnable,前车碰撞时间:$FcwTtc,前车碰撞分级速度阈值:$FcwLevelSpeed;
                频繁变道预警开关:$LcEnable,频繁变道频率:$LcAlarmCount 次 / $LcAlarmInv s,频繁变道分级速度阈值:$LcLevelSpeed;
                行车报警速度阈值:$AlarmSpeed
            """
        }
    }
}
