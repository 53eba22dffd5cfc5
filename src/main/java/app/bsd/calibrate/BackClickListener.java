package app.bsd.calibrate;

import android.view.View;

import e.q;

/**
 * Back handler installed after returning to the list. It calls the fragment's finish callback and
 * does nothing when that is null.
 */
final class BackClickListener implements View.OnClickListener {

    final BackToListListener backToList;

    BackClickListener(BackToListListener backToList) {
        this.backToList = backToList;
    }

    @Override
    public final void onClick(View it) {
        e.w.c.a<q> onFinish = DsmConfigFragment.getOnFinishOf(this.backToList.itemSelect.fragment);
        if (onFinish != null) {
            onFinish.a();
        }

    }
}
