package app.bsd.calibrate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.ids.ViewIds;

import com.evreza.totoro.R;

/**
 * Returns from a detail screen to the list. It shows the list, hides the child container, restores
 * the list title, points back to BackClickListener and hides the right label. Unlike
 * SpeedInputLambda, it does not fetch the item again.
 */
final class BackToListListener implements View.OnClickListener {

    final ItemSelectListener itemSelect;

    BackToListListener(ItemSelectListener itemSelect) {
        this.itemSelect = itemSelect;
    }

    @Override
    public final void onClick(View v) {
        RecyclerView recyclerView = (RecyclerView)this.itemSelect.fragment.getRootView().findViewById(ViewIds.rvItem);
        // 0 is VISIBLE and 8 is GONE.
        recyclerView.setVisibility(0);
        FrameLayout childLayout = (FrameLayout)this.itemSelect.fragment.getRootView().findViewById(ViewIds.flChild);
        childLayout.setVisibility(8);
        TextView textView = (TextView)this.itemSelect.fragment.getRootView().findViewById(ViewIds.tvTitle);
        textView.setText(R.string.dsm_config_set);
        textView = (TextView)this.itemSelect.fragment.getRootView().findViewById(ViewIds.tvBack);
        textView.setOnClickListener(new BackClickListener(this));
        textView = (TextView)this.itemSelect.fragment.getRootView().findViewById(ViewIds.tvRight);
        textView.setVisibility(8);
    }
}
