/*
 * App bar that inflates a layout with a centred title TextView (tvTitle) and an end slot
 * (flTitleEnd). Title text and size go to tvTitle. setEndView puts a single view in the end slot,
 * tinting TextViews with the theme's titleTextColor. findCachedView offers id lookups cached per
 * bar.
 */
package com.github.belsavel.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.belsavel.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class CenterTextToolBar extends AppBarLayout {

    private final View contentView;

    public CenterTextToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // View.inflate with a non-null root attaches the layout to this bar and returns the root,
        // so contentView is this bar itself.
        this.contentView = View.inflate(context, R.layout.view_center_text_toolbar, this);
    }

    public CenterTextToolBar(Context context) {
        this(context, (AttributeSet)null);
    }

    public final void setTitle(CharSequence title) {
        // A null title throws before any view is touched.
        Intrinsics.checkParameterIsNotNull(title, "title");
        TextView titleView = this.contentView.findViewById(R.id.tvTitle);
        titleView.setText(title);
    }

    public final void setTitleSize(float size) {
        TextView titleView = this.contentView.findViewById(R.id.tvTitle);
        // The single-argument setTextSize reads the value as scaled pixels (sp).
        titleView.setTextSize(size);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View viewCache = (View)this.viewCache.get(id);
        if (viewCache == null) {
            viewCache = this.findViewById(id);
            this.viewCache.put(id, viewCache);
        }

        return viewCache;
    }

    public final void setEndView(View endView) {
        Intrinsics.checkParameterIsNotNull(endView, "endView");
        // Only TextViews are recoloured, so the end text matches the title colour; other view
        // types are added unchanged.
        if (endView instanceof TextView) {
            TypedValue typedValue = new TypedValue();
            Context context = this.getContext();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.titleTextColor, typedValue, true);
            ((TextView)endView).setTextColor(typedValue.data);
        }

        ((FrameLayout)this.contentView.findViewById(R.id.flTitleEnd)).removeAllViews();
        ((FrameLayout)this.contentView.findViewById(R.id.flTitleEnd)).addView(endView);
    }

    /**
     * Map from view id to view, created on first findCachedView call.
     */
    private HashMap viewCache;
}
