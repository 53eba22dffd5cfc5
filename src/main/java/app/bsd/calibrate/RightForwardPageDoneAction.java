/*
 * Runs when the right-forward config page reports finish. It calls hideFragment on the page,
 * restores the llBsdMain list, hides flChild and shows a toast saying right-front BSD calibration
 * succeeded. It matches RightForwardFragmentShowAction except for the toast.
 */
package app.bsd.calibrate;

import android.view.View;

import app.ui.ids.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RightForwardPageDoneAction extends Lambda<Unit> implements Function0<Unit> {
    final RightForwardPageFactory owner;
    final BsdConfigFragment fragment;

    RightForwardPageDoneAction(RightForwardPageFactory owner, BsdConfigFragment fragment) {
        super(0);
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        owner.fragment.hideFragment(fragment);
        owner.fragment.getRootView().findViewById(ViewIds.llBsdMain).setVisibility(View.VISIBLE);
        owner.fragment.getRootView().findViewById(ViewIds.flChild).setVisibility(View.GONE);
        owner.fragment.showToast("右前BSD已经标定成功");
    }
}
