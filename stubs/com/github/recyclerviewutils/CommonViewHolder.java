// Stand-in for the recyclerviewutils library, which no registry serves: the holder of one row.
package com.github.recyclerviewutils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }
}
