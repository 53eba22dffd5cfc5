package com.evreza.app.model

data class AdasInstallConfigInfo(val resCode:Int ,val resMsg:String , val resData: AdasInstallConfig?) {
    /**
     * All four install fields are required Ints with no defaults.
     */
    data class AdasInstallConfig(val Height:Int , val MarginRight: Int , val MarginLeft: Int , val CalibrateMode: Int)
}
