/*
 * Binds one item block whose root is a ConstraintLayout to typed references for six text views,
 * three Barrier helpers and three layouts. bind looks up eleven children by id in a fixed order
 * and returns an immutable instance only when all are present. The first missing child ends the
 * search with a NullPointerException that names it. There is no inflate method here:
 * DetailScreenBinding finds each item view inside its own layout and passes it to bind, so this
 * one class serves all three item blocks there.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final Barrier barrierMiddle;

  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final ConstraintLayout valueLayout;

  @NonNull
  public final AppCompatTextView valueText;

  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatTextView extraText;

  private ItemDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull Barrier barrierTop,
      @NonNull Barrier barrierMiddle, @NonNull Barrier barrierBottom,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView labelText,
      @NonNull ConstraintLayout valueLayout, @NonNull AppCompatTextView valueText,
      @NonNull ConstraintLayout detailLayout, @NonNull AppCompatTextView detailText,
      @NonNull AppCompatTextView footerText, @NonNull AppCompatTextView extraText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.barrierTop = barrierTop;
    this.barrierMiddle = barrierMiddle;
    this.barrierBottom = barrierBottom;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
    this.valueLayout = valueLayout;
    this.valueText = valueText;
    this.detailLayout = detailLayout;
    this.detailText = detailText;
    this.footerText = footerText;
    this.extraText = extraText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailBinding bind(@NonNull View rootView) {
    // Every child is required; the id of the first missing one is reported.
    int id;
    missingId: {
      id = 2131427431;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131427565;
      // Barriers are ConstraintLayout helpers found by id like any other view, so a missing
      // barrier fails binding in the same way a missing text view does.
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
        break missingId;
      }

      id = 2131427566;
      Barrier barrierMiddle = ViewBindings.findChildViewById(rootView, id);
      if (barrierMiddle == null) {
        break missingId;
      }

      id = 2131427567;
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
        break missingId;
      }

      // contentLayout is the root cast to ConstraintLayout, not a looked-up child, so it refers to
      // the same view as getRoot() and cannot cause a missing-id failure; a root of another type
      // throws ClassCastException here before the remaining lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131427846;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131428755;
      // valueLayout and valueText, like detailLayout and detailText, are separate lookups against
      // rootView; nothing here checks that a text view sits inside the layout looked up just
      // before it.
      ConstraintLayout valueLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueLayout == null) {
        break missingId;
      }

      id = 2131428756;
      AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131428757;
      ConstraintLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = 2131428780;
      AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131428832;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131429085;
      AppCompatTextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      // The constructor receives the root twice, once as rootView and once as contentLayout.
      return new ItemDetailBinding((ConstraintLayout) rootView, titleText, barrierTop, barrierMiddle,
          barrierBottom, contentLayout, labelText, valueLayout, valueText, detailLayout, detailText,
          footerText, extraText);
    }
    // If the id has no resource name, getResourceName throws Resources.NotFoundException instead
    // of this message being built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
