package com.evreza.app.model

data class BsdCalibrateInfo(val resCode:Int ,val resMsg:String , val resData: BsdCalibrate?) {
    /**
     * Each of the four point lists can be null independently of the others.
     */
    data class BsdCalibrate(val Line1: MutableList<MyPoint>?, val Line2: MutableList<MyPoint>?, val Line3: MutableList<MyPoint>?, val LineVeh: MutableList<MyPoint>?)
}
