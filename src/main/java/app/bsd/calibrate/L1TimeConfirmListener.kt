/*
 * Does nothing on click, because the trigger-time dialog sets its real confirm handler after it is
 * shown.
 */
package app.bsd.calibrate

import android.content.DialogInterface

internal object L1TimeConfirmListener:DialogInterface.OnClickListener{

    override fun onClick(dialog: DialogInterface?, which: Int) {
        //空实现，确定按钮的点击在对话框显示后另行设置
    }
}
