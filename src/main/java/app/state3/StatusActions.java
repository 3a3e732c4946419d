/*
 * Builds item and status reducers and sends them to the ActionSink, pulling new requests from the
 * RequestFactory and giving drafts the UrlResolver. Requests are created before dispatch, so each
 * call makes exactly one request even when a sink such as StateStore re-runs the reducer after a
 * concurrent change.
 */
package app.state3;

import app.browser.Item;
import app.ids.RequestFactory;
import app.reducers.AppendItemReducer;
import app.reducers.AppendItemWithIdReducer;
import app.reducers.RemoveItemReducer;
import app.reducers.SendTextUpdate;
import app.reducers.SetMessageUpdate;
import app.reducers.SetSelectedIdReducer;
import app.reducers.SetUserUpdate;
import app.reducers.DraftUpdate;
import app.url.UrlResolver;

/**
 * Issues status related actions.
 */
public final class StatusActions {
  private final RequestFactory requestFactory;
  private final ActionSink sink;
  private final UrlResolver urlResolver;

  public StatusActions(RequestFactory requestFactory, ActionSink sink, UrlResolver urlResolver) {
    this.requestFactory = requestFactory;
    this.sink = sink;
    this.urlResolver = urlResolver;
  }

  /**
   * Both append methods use a default request; they differ only in which reducer receives it.
   */
  public final void appendItem() {
    sink.dispatch(new AppendItemReducer(requestFactory.createDefaultRequest()));
  }

  public final void appendItemWithId() {
    sink.dispatch(new AppendItemWithIdReducer(requestFactory.createDefaultRequest()));
  }

  /**
   * Same reducer as setMessage, but the request is built from the show option as well as the
   * status.
   */
  public final void setMessageWithOptions(long status, boolean show) {
    sink.dispatch(new SetMessageUpdate(status, requestFactory.createRequestWithOptions(status, show)));
  }

  public final void setUser(long status, Item user) {
    sink.dispatch(new SetUserUpdate(status, user));
  }

  public final void sendText(long status, String text) {
    sink.dispatch(new SendTextUpdate(status, text));
  }

  /**
   * The resolver object itself is handed over, not a resolved URL.
   */
  public final void createDraft(long status) {
    sink.dispatch(new DraftUpdate(status, urlResolver));
  }

  public final void setMessage(long status) {
    sink.dispatch(new SetMessageUpdate(status, requestFactory.createRequest(status)));
  }

  public final void removeItem(long id) {
    sink.dispatch(new RemoveItemReducer(id));
  }

  public final void selectItem(long status) {
    sink.dispatch(new SetSelectedIdReducer(status));
  }
}
