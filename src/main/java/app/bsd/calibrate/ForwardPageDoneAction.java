/*
 * Runs when the forward config page reports finish. It calls hideFragment on the page, restores the
 * llBsdMain list, hides flChild and shows a toast saying forward BSD calibration succeeded. It
 * matches ForwardFragmentShowAction except for the toast.
 */
package app.bsd.calibrate;

import android.view.View;

import app.ui.ids.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ForwardPageDoneAction extends Lambda<Unit> implements Function0<Unit> {
    final ForwardPageFactory owner;
    final BsdConfigFragment fragment;

    ForwardPageDoneAction(ForwardPageFactory owner, BsdConfigFragment fragment) {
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
        owner.fragment.showToast("前向BSD已经标定成功");
    }
}
