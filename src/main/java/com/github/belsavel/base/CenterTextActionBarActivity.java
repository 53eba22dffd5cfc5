/*
 * Activity that wraps subclass content in a fixed layout: a CenterTextToolBar on top and a
 * FrameLayout (flContent) holding the content. onCreate installs that layout, makes the bar's
 * Toolbar the support action bar with its own title hidden, and sends titles to the centred text.
 * Every setContentView override empties flContent before adding, so content views replace each
 * other. Subclasses must call super.onCreate before setContentView or setTitle, because flContent
 * and the bar exist only afterwards.
 */
package com.github.belsavel.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.belsavel.R;
import com.github.belsavel.view.CenterTextToolBar;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public class CenterTextActionBarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the delegate because this class's setContentView would try to inflate into
        // flContent, which does not exist yet.
        this.getDelegate().setContentView(com.github.belsavel.R.layout.activity_base_center_text_toolbar);
        CenterTextToolBar actionBarView = (CenterTextToolBar)this.findCachedView(R.id.customActionBar);
        Toolbar toolbar = (Toolbar)actionBarView.findCachedView(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // Hides the Toolbar's built-in title so only the centred TextView shows text.
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Pushes the activity's existing title, for example the manifest label, through the
        // override below into the centred view.
        this.setTitle(super.getTitle());
    }

    /**
     * Only the centred view is updated; the framework's setTitle is skipped, so getTitle keeps
     * returning the old value.
     */
    @Override
    public void setTitle(CharSequence title) {
        ((CenterTextToolBar)this.findCachedView(R.id.customActionBar)).setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        CenterTextToolBar bar = (CenterTextToolBar)this.findCachedView(R.id.customActionBar);
        String title = this.getResources().getString(titleId);
        bar.setTitle(title);
    }

    public final void addEndView(View view) {
        ((CenterTextToolBar)this.findCachedView(R.id.customActionBar)).setEndView(view);
    }

    private final void clearContentViews() {
        ((FrameLayout)this.findCachedView(R.id.flContent)).removeAllViews();
    }

    @Override
    public void setContentView(int layoutResId) {
        this.clearContentViews();
        // Inflating with flContent as root attaches the new layout directly inside it.
        View.inflate(this, layoutResId, (ViewGroup)this.findCachedView(R.id.flContent));
    }

    @Override
    public void setContentView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.clearContentViews();
        ((FrameLayout)this.findCachedView(R.id.flContent)).addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(params, "params");
        this.clearContentViews();
        ((FrameLayout)this.findCachedView(R.id.flContent)).addView(view, params);
    }

    /**
     * Looks an id up with findViewById on first request and stores the result. A stored null is
     * found again as null, so that id is searched afresh next time.
     */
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

    /**
     * Map from view id to view, created on first lookup.
     */
    private HashMap viewCache;
}
