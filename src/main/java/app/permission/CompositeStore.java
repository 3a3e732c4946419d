package app.permission;

import app.dialog.flow.PrimaryStore;
import app.dialog.flow.SecondaryStore;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

import kotlin.reflect.KClass;

import app.router.Router;

import kotlin.coroutines.Continuation;

import app.events5.BindingResult;

import app.navigation4.NavigationDelegate;

/**
 * Holds two stores and forwards every BindingResult and NavigationDelegate call to a single
 * delegate.
 */
public final class CompositeStore implements BindingResult, NavigationDelegate {
   private final PrimaryStore primaryStore;
   private final SecondaryStore secondaryStore;
   private final NavigationDelegate $$delegate_0;

   public CompositeStore(PrimaryStore primaryStore, SecondaryStore secondaryStore) {
      this.primaryStore = primaryStore;
      this.secondaryStore = secondaryStore;
      // The delegate is requested once per CompositeStore. All of the overridden methods below go
      // through it, so start, stop and reset act on it.
      this.$$delegate_0 = NavigationDelegate.FACTORY.createDelegate();
   }

   @Override
   public Flow getResult(KClass kClass, String key) {
      return this.$$delegate_0.getResult(kClass, key);
   }

   @Override
   public Object execute(List list, Continuation continuation) {
      return this.$$delegate_0.execute(list, continuation);
   }

   @Override
   public void reset() {
      this.$$delegate_0.reset();
   }

   @Override
   public void start() {
      this.$$delegate_0.start();
   }

   @Override
   public void stop() {
      this.$$delegate_0.stop();
   }

   @Override
   public void setRouter(Router navigation) {
      this.$$delegate_0.setRouter(navigation);
   }

   public final PrimaryStore getPrimaryStore() {
      return this.primaryStore;
   }

   public final SecondaryStore getSecondaryStore() {
      return this.secondaryStore;
   }
}
