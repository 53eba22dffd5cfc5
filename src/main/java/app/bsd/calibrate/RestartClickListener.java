/*
 * Opens a confirmation alert when the restart button is clicked; the buttons set up by
 * RestartDialogConfig decide whether ConfigFragment.restartDevice runs.
 */
package app.bsd.calibrate;

import android.view.View;

final class RestartClickListener implements View.OnClickListener {
    final ConfigFragment config;

    RestartClickListener(ConfigFragment config) {
        this.config = config;
    }

    @Override
    public final void onClick(View v) {
        RestartDialogConfig dialogConfig = new RestartDialogConfig(this);
        org.jetbrains.anko.DialogsKt.alert(config.getActivity(), "", "你真的要重启设备？", dialogConfig).show();
    }
}
