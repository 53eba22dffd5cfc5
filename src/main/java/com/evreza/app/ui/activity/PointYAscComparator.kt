/*
 * Orders points by y coordinate from smallest to largest.
 */
package com.evreza.app.ui.activity

import com.evreza.app.model.MyPoint

object PointYAscComparator : Comparator<MyPoint> {
    override fun compare(o1: MyPoint, o2: MyPoint): Int {
        return o1.y - o2.y
    }
}
