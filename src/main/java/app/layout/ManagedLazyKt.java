package app.layout;

import e.w.c.a;

/**
 * Entry points that create managed lazy properties and their managers.
 */
public final class ManagedLazyKt {
   public static final <PROPTYPE> ManagedLazy<PROPTYPE> managedLazy(LifecycleManager manager, a<? extends PROPTYPE> init) {
      e.w.d.i.e(manager, "manager");
      e.w.d.i.e(init, "init");
      return new ManagedLazy<>(manager, init);
   }

   public static final LifecycleManager newManager() {
      return new LifecycleManager();
   }
}
