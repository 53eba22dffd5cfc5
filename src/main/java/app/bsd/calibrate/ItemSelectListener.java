package app.bsd.calibrate;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.ids.ViewIds;

import com.github.recyclerviewutils.CommonViewHolder;
import com.github.recyclerviewutils.listener.OnItemClickListener;
import com.evreza.totoro.R;

/**
 * Opens the detail screen for the tapped row. The list is hidden and a DmsConfigFragment for that
 * position is shown in flChild.
 */
final class ItemSelectListener implements OnItemClickListener {
    final DsmConfigFragment fragment;

    ItemSelectListener(DsmConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View view, CommonViewHolder holder, int position) {
        // Stored first so SpeedInputLambda knows which item to fetch again.
        DsmConfigFragment.setSelectedIndexOf(this.fragment, position);
        RecyclerView recyclerView = (RecyclerView)this.fragment.getRootView().findViewById(ViewIds.rvItem);
        recyclerView.setVisibility(8);
        FrameLayout childLayout = (FrameLayout)this.fragment.getRootView().findViewById(ViewIds.flChild);
        childLayout.setVisibility(0);
        TextView textView = (TextView)this.fragment.getRootView().findViewById(ViewIds.tvTitle);
        // The title is read from dsm_item by position, so that array must cover every row.
        textView.setText(DsmConfigFragment.getItemNamesOf(this.fragment)[position]);
        textView = (TextView)this.fragment.getRootView().findViewById(ViewIds.tvBack);
        textView.setOnClickListener(new BackToListListener(this));
        FragmentTransaction transaction = this.fragment.getChildFragmentManager().beginTransaction();
        DmsConfigFragment child = DmsConfigFragment.factory.newInstance(position);
        child.setOnFinish(new SpeedInputLambda(this));
        textView = (TextView)this.fragment.getRootView().findViewById(ViewIds.tvRight);
        // Clicks on the right label go to the child screen, which only becomes visible with this
        // label below.
        textView.setOnClickListener(child);
        transaction.replace(R.id.flChild, child);
        textView = (TextView)this.fragment.getRootView().findViewById(ViewIds.tvRight);
        textView.setVisibility(0);
        transaction.commit();
    }
}
