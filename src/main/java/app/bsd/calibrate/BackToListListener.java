/*
 * Returns the DsmConfigFragment screen from an item's detail view to its list. It shows the list,
 * hides the child container, resets the title to the list title and hides the right button.
 */
package app.bsd.calibrate;

import android.view.View;
import android.widget.TextView;

import app.ui.ids.ViewIds;

import com.evreza.totoro.R;

final class BackToListListener implements View.OnClickListener {

    final ItemSelectListener itemSelect;

    BackToListListener(ItemSelectListener itemSelect) {
        this.itemSelect = itemSelect;
    }

    @Override
    public final void onClick(View v) {
        this.itemSelect.fragment.getRootView().findViewById(ViewIds.rvItem).setVisibility(View.VISIBLE);
        this.itemSelect.fragment.getRootView().findViewById(ViewIds.flChild).setVisibility(View.GONE);
        TextView titleView = this.itemSelect.fragment.getRootView().findViewById(ViewIds.tvTitle);
        titleView.setText(R.string.dsm_config_set);
        // After this, back leaves the whole screen through the finish callback instead of
        // returning to the list again.
        this.itemSelect.fragment.getRootView().findViewById(ViewIds.tvBack).setOnClickListener(new BackClickListener(this));
        this.itemSelect.fragment.getRootView().findViewById(ViewIds.tvRight).setVisibility(View.GONE);
    }
}
