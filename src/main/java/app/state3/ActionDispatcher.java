/*
 * Turns UI-level calls into state reducers and hands each one to the ActionSink, except
 * updateSettings, which instead stores a FrameBuffer as the session on the RequestFactory.
 * No-argument calls send a shared reducer instance, while calls with arguments build a fresh
 * reducer around the value.
 */
package app.state3;

import app.browser.FrameBuffer;
import app.ids.RequestFactory;
import app.reducers.ClearAllReducer;
import app.reducers.HideIfVisibleReducer;
import app.reducers.KeyboardVisibilityMsg;
import app.reducers.NormalizeReducer;
import app.reducers.ResetStatusReducer;
import app.reducers.SetBooleanReducer;
import app.reducers.SetFlagReducer;
import app.reducers.SetIdReducer;
import app.reducers.StateReducer;
import app.reducers.WrapMediaReducer;

/**
 * Dispatches actions into the state store.
 */
public final class ActionDispatcher {
  private final ActionSink sink;
  private final RequestFactory requestFactory;

  public ActionDispatcher(ActionSink sink, RequestFactory requestFactory) {
    this.sink = sink;
    this.requestFactory = requestFactory;
  }

  public final void dispatchStart() {
    sink.dispatch(WrapMediaReducer.instance);
  }

  public final void dispatchStop() {
    sink.dispatch(ResetStatusReducer.instance);
  }

  public final void dispatchReset() {
    sink.dispatch(HideIfVisibleReducer.instance);
  }

  public final void dispatchRefresh() {
    sink.dispatch(ClearAllReducer.instance);
  }

  /**
   * Writes no state; later ServiceActions calls that share this same factory read the stored
   * session back through getSession.
   */
  public final void updateSettings(FrameBuffer config) {
    requestFactory.setSession(config);
  }

  public final void setEnabled(boolean enabled) {
    sink.dispatch(new SetFlagReducer(enabled));
  }

  public final void dispatchClear() {
    sink.dispatch(NormalizeReducer.instance);
  }

  public final void setFlag(boolean enabled) {
    sink.dispatch(new KeyboardVisibilityMsg(enabled));
  }

  /**
   * The long is passed to SetIdReducer unchanged.
   */
  public final void setDuration(long seconds) {
    sink.dispatch(new SetIdReducer(seconds));
  }

  public final void setActive(boolean value) {
    sink.dispatch(new SetBooleanReducer(value));
  }

  /**
   * Passes through any reducer that has no dedicated method here.
   */
  public final void dispatch(StateReducer update) {
    sink.dispatch(update);
  }
}
