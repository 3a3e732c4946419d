/*
 * Holds two dialog stores and acts as a NavigationDelegate by forwarding every navigation call to
 * a delegate made in the constructor. The stores are only exposed through getters; none of the
 * navigation methods read them. Router attachment and detachment, the allow and disallow toggles,
 * navigate and sendCommands all reach the same delegate, so any state or call order they depend on
 * lives in that delegate.
 */
package app.permission;

import app.dialog.flow.CurrentDialog;
import app.dialog.flow.CurrentDialogById;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

import kotlin.reflect.KClass;

import app.router.Router;

import kotlin.coroutines.Continuation;

import app.events5.BindingResult;

import app.navigation4.NavigationDelegate;

public final class CompositeStore implements BindingResult, NavigationDelegate {
   private final CurrentDialog primaryStore;
   private final CurrentDialogById secondaryStore;
   private final NavigationDelegate $$delegate_0;

   public CompositeStore(CurrentDialog primaryStore, CurrentDialogById secondaryStore) {
      this.primaryStore = primaryStore;
      this.secondaryStore = secondaryStore;
      // Built here from the companion factory rather than passed in, so callers cannot supply
      // their own delegate.
      this.$$delegate_0 = NavigationDelegate.Companion.create();
   }

   @Override
   public Flow navigate(KClass kClass, String key) {
      return this.$$delegate_0.navigate(kClass, key);
   }

   @Override
   public Object sendCommands(List list, Continuation continuation) {
      return this.$$delegate_0.sendCommands(list, continuation);
   }

   @Override
   public void detachRouter() {
      this.$$delegate_0.detachRouter();
   }

   @Override
   public void allowNavigation() {
      this.$$delegate_0.allowNavigation();
   }

   @Override
   public void disallowNavigation() {
      this.$$delegate_0.disallowNavigation();
   }

   @Override
   public void attachRouter(Router navigation) {
      this.$$delegate_0.attachRouter(navigation);
   }

   public final CurrentDialog getPrimaryStore() {
      return this.primaryStore;
   }

   public final CurrentDialogById getSecondaryStore() {
      return this.secondaryStore;
   }
}
