/*
 * Provides a property delegate whose lazily computed value can be discarded and recomputed. Each
 * Lazy wraps an initializer that first registers this delegate with the LifecycleManager and then
 * runs the user's init. When the manager calls refresh, a fresh Lazy replaces the old one, so the
 * next read reruns init and registers again.
 */
package app.layout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

public final class ManagedLazy<PROPTYPE> implements Refreshable {
   /**
    * Volatile so a Lazy swapped in by refresh on one thread is seen by readers on others.
    */
   private volatile Lazy<? extends PROPTYPE> value;
   private final LifecycleManager manager;
   private final Function0<PROPTYPE> init;

   public ManagedLazy(LifecycleManager manager, Function0<? extends PROPTYPE> init) {
      Intrinsics.checkNotNullParameter(manager, "manager");
      Intrinsics.checkNotNullParameter(init, "init");
      this.manager = manager;
      this.init = (Function0<PROPTYPE>) init;
      this.value = this.createLazy();
   }

   @Override
   public void refresh() {
      // Old values are dropped without calling init; init runs only on the next getValue.
      this.value = this.createLazy();
   }

   public final Function0<PROPTYPE> getInit() {
      return this.init;
   }

   public final LifecycleManager getManager() {
      return this.manager;
   }

   public final PROPTYPE getValue(Object thisRef, KProperty<?> property) {
      Intrinsics.checkNotNullParameter(property, "property");
      // thisRef is not used; the value comes entirely from the current Lazy.
      return this.value.getValue();
   }

   public final Lazy<PROPTYPE> createLazy() {
      // registers this instance with the manager on first access so it can be reset later
      final class Initializer extends Lambda<PROPTYPE> implements Function0<PROPTYPE> {
         Initializer() {
            super(0);
         }

         @Override
         public final PROPTYPE invoke() {
            // Registration happens on every first access after creation or refresh, which matches
            // the manager clearing its list after each refreshAll.
            ManagedLazy.this.getManager().register(ManagedLazy.this);
            return ManagedLazy.this.getInit().invoke();
         }
      }

      // LazyKt.lazy without a mode uses synchronized initialization, so concurrent first reads run
      // the initializer once.
      return LazyKt.lazy(new Initializer());
   }
}
