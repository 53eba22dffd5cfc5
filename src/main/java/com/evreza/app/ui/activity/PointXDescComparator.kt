/*
 * Orders points by x coordinate from largest to smallest.
 */
package com.evreza.app.ui.activity

import com.evreza.app.model.MyPoint

object PointXDescComparator : Comparator<MyPoint> {
    override fun compare(o1: MyPoint, o2: MyPoint): Int {
        return o2.x - o1.x
    }

}
