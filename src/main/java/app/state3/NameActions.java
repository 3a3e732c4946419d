/*
 * Wraps per-item edits, each keyed by a long id, in reducers and sends them to the ActionSink;
 * only setTitle alters its input before dispatching.
 */
package app.state3;

import app.reducers.ItemCountUpdateReducer;
import app.reducers.ItemLabelUpdateReducer;
import app.reducers.ItemToggleUpdateReducer;
import app.reducers.SetFlagsUpdate;
import app.reducers.SetTitleUpdate;
import kotlin.text.StringsKt;

/**
 * Dispatches item updates into the shared state store.
 */
public final class NameActions {
  private final ActionSink sink;

  public NameActions(ActionSink sink) {
    this.sink = sink;
  }

  /**
   * The count is passed on as given, with no range check.
   */
  public final void setItemCount(long id, int count) {
    sink.dispatch(new ItemCountUpdateReducer(id, count));
  }

  public final void setItemLabel(long id, boolean icon, boolean label, String url) {
    sink.dispatch(new ItemLabelUpdateReducer(id, icon, label, url));
  }

  public final void setItemToggle(long id, boolean value) {
    sink.dispatch(new ItemToggleUpdateReducer(id, value));
  }

  public final void setTitle(long id, CharSequence title) {
    ActionSink actionSink = sink;
    String obj;
    String str;
    // A missing title becomes an empty string; otherwise it is trimmed.
    if (title == null || (obj = title.toString()) == null || (str = StringsKt.trim(obj).toString()) == null) {
      str = "";
    }
    // For example "  Inbox " is sent as "Inbox", and a title of only spaces becomes an empty
    // string, so the reducer never receives a null title.
    actionSink.dispatch(new SetTitleUpdate(id, str));
  }

  public final void setFlags(long id, boolean archived, boolean locked) {
    sink.dispatch(new SetFlagsUpdate(id, archived, locked));
  }
}
