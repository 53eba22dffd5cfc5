/*
 * Opens the detail view for a clicked row. It records the position, hides the list, shows the
 * child container titled with the item name, and puts a new DmsConfigFragment for that position
 * into it.
 */
package app.bsd.calibrate;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import app.ui.ids.ViewIds;

import com.github.recyclerviewutils.CommonViewHolder;
import com.github.recyclerviewutils.listener.OnItemClickListener;
import com.evreza.totoro.R;

final class ItemSelectListener implements OnItemClickListener {
    final DsmConfigFragment fragment;

    ItemSelectListener(DsmConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View view, CommonViewHolder holder, int position) {
        DsmConfigFragment.setSelectedIndexOf(this.fragment, position);
        this.fragment.getRootView().findViewById(ViewIds.rvItem).setVisibility(View.GONE);
        this.fragment.getRootView().findViewById(ViewIds.flChild).setVisibility(View.VISIBLE);
        TextView titleView = this.fragment.getRootView().findViewById(ViewIds.tvTitle);
        titleView.setText(DsmConfigFragment.getItemNamesOf(this.fragment)[position]);
        // Back now returns to the list without refetching, whereas the child's finish callback
        // returns to the list and refetches the item.
        this.fragment.getRootView().findViewById(ViewIds.tvBack).setOnClickListener(new BackToListListener(this));
        FragmentTransaction transaction = this.fragment.getChildFragmentManager().beginTransaction();
        DmsConfigFragment child = DmsConfigFragment.factory.newInstance(position);
        child.setOnFinish(new SpeedInputLambda(this));
        // The right title button is handed to the child as its click listener, so the child
        // handles that button while it is shown.
        this.fragment.getRootView().findViewById(ViewIds.tvRight).setOnClickListener(child);
        transaction.replace(R.id.flChild, child);
        this.fragment.getRootView().findViewById(ViewIds.tvRight).setVisibility(View.VISIBLE);
        transaction.commit();
    }
}
