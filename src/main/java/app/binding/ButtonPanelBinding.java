/*
 * Binds an already inflated panel layout into one object with a public field per child. The layout
 * is a FrameLayout root holding two buttons, a fragment container and a message text. bind is the
 * only factory: it looks the children up by id and throws naming the first one that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Holds the same FrameLayout object as the private root, only exposed under a public name.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView messageText;

  private ButtonPanelBinding(@NonNull FrameLayout rootLayout, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull FragmentContainerView fragmentContainer,
      @NonNull FrameLayout frameLayout, @NonNull TextView messageText) {
    this.rootLayout = rootLayout;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.fragmentContainer = fragmentContainer;
    this.frameLayout = frameLayout;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves its id for the error.
    int id;
    missingId: {
      id = R.id.first_button;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root is cast only after the first three lookups pass. A wrongly typed root with
      // first_button missing still reports that id rather than a ClassCastException.
      FrameLayout rootView2 = (FrameLayout) rootView;

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new ButtonPanelBinding((FrameLayout) rootView, firstButton, secondButton,
          fragmentContainer, rootView2, messageText);
    }
    // If every child but message_text is present, id ends as R.id.message_text and the exception
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
