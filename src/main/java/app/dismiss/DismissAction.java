/*
 * Wraps a DismissPresenter as a zero-argument callback, so invoking it, or calling dismiss
 * directly, forwards to the presenter's dismiss.
 */
package app.dismiss;

import app.callbacks4.ZeroArgFunction;
import presenters.DismissPresenter;
import kotlin.Unit;

public final class DismissAction implements ZeroArgFunction {

  private final DismissPresenter presenter;

  /**
   * Dismisses first, then returns Unit.INSTANCE as the invoke result.
   */
  @Override
  public Object invoke() {
    dismiss();
    return Unit.INSTANCE;
  }

  public void dismiss() {
    presenter.dismiss();
  }

  public DismissAction(DismissPresenter presenter) {
    this.presenter = presenter;
  }
}
