/*
 * Handles the back button while the DsmConfigFragment list is shown by running that fragment's
 * finish callback if one is set; with no callback set, a click does nothing.
 */
package app.bsd.calibrate;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class BackClickListener implements View.OnClickListener {

    final BackToListListener backToList;

    BackClickListener(BackToListListener backToList) {
        this.backToList = backToList;
    }

    @Override
    public final void onClick(View v) {
        Function0<Unit> onFinish = DsmConfigFragment.getOnFinishOf(this.backToList.itemSelect.fragment);
        if (onFinish != null) {
            onFinish.invoke();
        }

    }
}
