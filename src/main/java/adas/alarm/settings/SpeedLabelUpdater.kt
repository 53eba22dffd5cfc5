/*
 * Writes a km/h speed into a label, then offsets the label by speed/max so its text tracks the
 * seek bar.
 */
package adas.alarm.settings

import android.widget.TextView

internal class SpeedLabelUpdater(private val speed: Int, private val label: TextView, private val max: Int) : Runnable {
    override fun run() {
        label.text = "${speed}km/h"
        // shift the label along with the seek bar position
        val padding =
            (label.width * (speed.toFloat() / max)) -
            (180 * (speed.toFloat() / max))
        // Example: width 400, speed 60 and max 120 give 200 − 90 = 110 px of left padding.
        label.setPadding(padding.toInt(), label.paddingTop, label.paddingRight, label.paddingBottom)
        label.invalidate()
    }
}
