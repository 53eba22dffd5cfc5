package com.evreza.app.model

data class BsdInitSetInfo(val resCode:Int ,val resMsg:String , val resData: BsdInitSet?) {
    /**
     * Rect can be null even when resData is present, so check both.
     */
    data class BsdInitSet(val Rect: MutableList<MyBSDRegion>?)
}
