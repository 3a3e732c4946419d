/*
 * Sends selection and item-update reducers to the ActionSink. The two item updates read the
 * RequestFactory's current session at call time and fix it inside the reducer, so a session set
 * later through updateSettings affects only later calls.
 */
package app.state3;

import app.browser.FrameBuffer;
import app.ids.RequestFactory;
import app.reducers.ClearSelectionReducer;
import app.reducers.ItemPairUpdateReducer;
import app.reducers.ItemUpdateReducer;
import app.reducers.SetDetailsUpdate;
import java.util.Map;

/**
 * Issues service related actions into the store.
 */
public final class ServiceActions {
  private final ActionSink sink;
  private final RequestFactory requestFactory;

  public ServiceActions(ActionSink sink, RequestFactory requestFactory) {
    this.sink = sink;
    this.requestFactory = requestFactory;
  }

  /**
   * One shared reducer instance is reused on every call.
   */
  public final void clearSelection() {
    sink.dispatch(ClearSelectionReducer.instance);
  }

  public final void updateItem(long id, Map urls, FrameBuffer preview) {
    sink.dispatch(new ItemUpdateReducer(id, urls, preview, requestFactory.getSession()));
  }

  public final void updatePair(long id, FrameBuffer preview) {
    sink.dispatch(new ItemPairUpdateReducer(id, preview, requestFactory.getSession()));
  }

  /**
   * Unlike the item updates, this one carries no session.
   */
  public final void setDetails(long id, String content, boolean enabled, boolean visible) {
    sink.dispatch(new SetDetailsUpdate(id, content, enabled, visible));
  }
}
