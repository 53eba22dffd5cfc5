package app.layout;

import e.w.c.a;

public final class ManagedLazy<PROPTYPE> implements Refreshable {
   /**
    * Volatile so a value replaced by refresh() is seen on other threads.
    */
   private volatile e.e_2<? extends PROPTYPE> value;
   private final LifecycleManager manager;
   private final a<PROPTYPE> init;

   public ManagedLazy(LifecycleManager manager, a<? extends PROPTYPE> init) {
      e.w.d.i.e(manager, "manager");
      e.w.d.i.e(init, "init");
      this.manager = manager;
      // The cast only drops the wildcard; init is only read from.
      this.init = (a<PROPTYPE>) init;
      this.value = this.createLazy();
   }

   @Override
   public void refresh() {
      this.value = this.createLazy();
   }

   public final a<PROPTYPE> getInit() {
      return this.init;
   }

   public final LifecycleManager getManager() {
      return this.manager;
   }

   /**
    * thisRef is unused; property is checked only for null.
    */
   public final PROPTYPE getValue(Object thisRef, e.y.e_2<?> property) {
      e.w.d.i.e(property, "property");
      return this.value.getValue();
   }

   public final e.e_2<PROPTYPE> createLazy() {
      // registers this instance with the manager on first access so it can be reset later
      final class Initializer extends e.w.d.j implements a<PROPTYPE> {
         Initializer() {
            super(0);
         }

         @Override
         public final PROPTYPE a() {
            ManagedLazy.this.getManager().register(ManagedLazy.this);
            return ManagedLazy.this.getInit().a();
         }
      }

      return e.f_2.a(new Initializer());
   }
}
