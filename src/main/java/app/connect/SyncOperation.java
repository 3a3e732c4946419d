/*
 * Runs a Step for a connect mode: run wraps the mode in an OnCurrentConnectModeChangedMsg and
 * executes the step against the shared ServersDataStore instance, handing the caller's
 * continuation straight through.
 */
package app.connect;

import app.connect3.ServersDataStore;

import app.flow4.Step;

import app.model2.ConnectMode;

import app.reducers2.OnCurrentConnectModeChangedMsg;

import kotlin.coroutines.Continuation;

public final class SyncOperation implements Operation {
   /**
    * Step executed on every run, supplied once through the constructor.
    */
   private final Step factory;

   public SyncOperation(Step factory) {
      this.factory = factory;
   }

   @Override
   public Object run(ConnectMode connectMode, Continuation continuation) {
      // The step's own return value is discarded; callers only ever get Unit or the suspension
      // marker.
      Object result = this.factory.execute(ServersDataStore.instance, new OnCurrentConnectModeChangedMsg(connectMode), continuation);
      // pass the suspension marker through, otherwise finish with the unit value
      return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : kotlin.Unit.INSTANCE;
   }
}
