/*
 * Top-level helpers for creating a ManagedLazy bound to a manager, and for creating that manager.
 */
package app.layout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ManagedLazyKt {
   public static final <PROPTYPE> ManagedLazy<PROPTYPE> managedLazy(LifecycleManager manager, Function0<? extends PROPTYPE> init) {
      Intrinsics.checkNotNullParameter(manager, "manager");
      Intrinsics.checkNotNullParameter(init, "init");
      return new ManagedLazy<>(manager, init);
   }

   /**
    * Each call returns an independent manager with its own registration list.
    */
   public static final LifecycleManager newManager() {
      return new LifecycleManager();
   }
}
