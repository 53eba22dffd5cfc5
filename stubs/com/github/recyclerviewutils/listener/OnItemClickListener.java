// Stand-in for the recyclerviewutils library, which no registry serves: a row click listener.
package com.github.recyclerviewutils.listener;

import android.view.View;

import com.github.recyclerviewutils.CommonViewHolder;

public interface OnItemClickListener {
    void onItemClick(View view, CommonViewHolder holder, int position);
}
