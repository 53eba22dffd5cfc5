/*
 * Orders distance entries from largest to smallest distance by subtracting them.
 */
package com.evreza.app.ui.activity

import com.evreza.app.model.AdasDistanceInfo

object DistanceDescComparator: Comparator<AdasDistanceInfo.DistanceInfo> {
    override fun compare(
        o1: AdasDistanceInfo.DistanceInfo,
        o2: AdasDistanceInfo.DistanceInfo)
    = o2.distance - o1.distance

}
