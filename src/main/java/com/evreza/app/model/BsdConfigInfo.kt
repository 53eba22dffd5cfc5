package com.evreza.app.model

data class BsdConfigInfo(val resCode:Int ,val resMsg:String , val resData: BsdConfig?) {
    /**
     * Resolution and BsdStartSpeed default to 0. Both warning speeds must be passed.
     */
    data class BsdConfig(val Resolution:Int = 0,
                         val BsdStartSpeed:Int = 0,
                         val MinWarningSpeed:Int,
                         val MaxWarningSpeed:Int
    )
}
