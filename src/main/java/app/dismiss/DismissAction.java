package app.dismiss;

import app.callbacks4.ZeroArgFunction;
import presenters.DismissPresenter;
import qt.G_2;

public final class DismissAction implements ZeroArgFunction {

  private final DismissPresenter presenter;

  /**
   * Dismisses first, then returns G_2.a as the invoke result.
   */
  @Override
  public Object invoke() {
    dismiss();
    return G_2.a;
  }

  public void dismiss() {
    presenter.dismiss();
  }

  public DismissAction(DismissPresenter presenter) {
    this.presenter = presenter;
  }
}
