/*
 * Binds a status panel whose root is a ConstraintLayout to four ConstraintLayout panels, four
 * icons and a Guideline. bind resolves the nine children by id in a fixed order and throws a
 * NullPointerException naming the first absent one. Only when all nine are found does it build the
 * immutable instance. DetailScreenBinding calls bind on the panel view it finds, so a failure here
 * surfaces while the detail screen is being bound.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StatusPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout topPanel;

  @NonNull
  public final ImageView topIcon;

  @NonNull
  public final ConstraintLayout middlePanel;

  @NonNull
  public final ImageView middleIcon;

  @NonNull
  public final ConstraintLayout bottomPanel;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView bottomIcon;

  @NonNull
  public final ConstraintLayout footerPanel;

  @NonNull
  public final ImageView footerIcon;

  private StatusPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout topPanel, @NonNull ImageView topIcon,
      @NonNull ConstraintLayout middlePanel, @NonNull ImageView middleIcon,
      @NonNull ConstraintLayout bottomPanel, @NonNull Guideline guideline,
      @NonNull ImageView bottomIcon, @NonNull ConstraintLayout footerPanel,
      @NonNull ImageView footerIcon) {
    this.rootView = rootView;
    this.topPanel = topPanel;
    this.topIcon = topIcon;
    this.middlePanel = middlePanel;
    this.middleIcon = middleIcon;
    this.bottomPanel = bottomPanel;
    this.guideline = guideline;
    this.bottomIcon = bottomIcon;
    this.footerPanel = footerPanel;
    this.footerIcon = footerIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusPanelBinding bind(@NonNull View rootView) {
    // Every child is required; the id of the first missing one is reported.
    int id;
    // Lookups run in the order below; for example, if the top panel, top icon and middle panel
    // exist but the middle icon does not, id is left at the middle icon's id and the later five
    // children are never searched.
    missingId: {
      id = 2131427455;
      ConstraintLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = 2131427456;
      ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      id = 2131427896;
      ConstraintLayout middlePanel = ViewBindings.findChildViewById(rootView, id);
      if (middlePanel == null) {
        break missingId;
      }

      id = 2131427897;
      ImageView middleIcon = ViewBindings.findChildViewById(rootView, id);
      if (middleIcon == null) {
        break missingId;
      }

      id = 2131427975;
      ConstraintLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = 2131428050;
      // The Guideline is only a layout helper, but binding still treats it as required like every
      // other child.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131428964;
      ImageView bottomIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomIcon == null) {
        break missingId;
      }

      id = 2131429252;
      ConstraintLayout footerPanel = ViewBindings.findChildViewById(rootView, id);
      if (footerPanel == null) {
        break missingId;
      }

      id = 2131429253;
      ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      // No child here is the root itself; all nine references come from lookups, and the root is
      // cast only for the private field.
      return new StatusPanelBinding((ConstraintLayout) rootView, topPanel, topIcon, middlePanel,
          middleIcon, bottomPanel, guideline, bottomIcon, footerPanel, footerIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
