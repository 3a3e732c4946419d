/*
 * Binds the premium home layout, a RelativeLayout root carrying dozens of children, into one
 * object that exposes each child as a public final field. inflate creates the tree from
 * R.layout.premium_home and passes its root to bind. bind finds forty-four children by id in a
 * fixed order and stops at the first absent one, throwing with that id's resource name. Otherwise
 * it hands every view to the private constructor in the same order. Adding a view means changing
 * the field list, the constructor parameters, a lookup step and the constructor call together.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarato.base.uikit.view.CommonLoader;
import com.quarato.base.uikit.view.PremiumRootUserRegisterNowBanner;

/**
 * Every field is non-null once construction succeeds, because bind refuses to build a binding
 * while any lookup returned null.
 */
public final class PremiumHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * contentLayout and overlayLayout share the ConstraintLayout type and differ only by their ids,
   * content_layout and overlay_layout, so confusing the two still compiles.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout overlayLayout;

  @NonNull
  public final CommonLoader loadingIndicator;

  /**
   * The seven spacers are held as plain View, so only View methods apply to them without a cast.
   */
  @NonNull
  public final View spacer1;

  @NonNull
  public final View spacer2;

  @NonNull
  public final View spacer3;

  @NonNull
  public final View spacer4;

  @NonNull
  public final View spacer5;

  @NonNull
  public final View spacer6;

  @NonNull
  public final View spacer7;

  /**
   * iconFirst through iconEighth map to ids icon_first through icon_eighth. iconNinth is declared
   * and looked up separately, after the two banners.
   */
  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final ImageView iconFourth;

  @NonNull
  public final ImageView iconFifth;

  @NonNull
  public final ImageView iconSixth;

  @NonNull
  public final ImageView iconSeventh;

  @NonNull
  public final ImageView iconEighth;

  /**
   * layoutFirst and layoutSecond come from ids home_layout_0 and home_layout_1. The panel and
   * footer panel pairs follow the same zero-based id pattern with panel_ and footer_panel_.
   */
  @NonNull
  public final LinearLayout layoutFirst;

  @NonNull
  public final LinearLayout layoutSecond;

  /**
   * Both banners share one custom view type and differ only by source id: bannerFirst is
   * switch_customer and bannerSecond is switch_store.
   */
  @NonNull
  public final PremiumRootUserRegisterNowBanner bannerFirst;

  @NonNull
  public final PremiumRootUserRegisterNowBanner bannerSecond;

  @NonNull
  public final ImageView iconNinth;

  @NonNull
  public final LinearLayout panelFirst;

  @NonNull
  public final LinearLayout panelSecond;

  /**
   * headerLayout and footerLayout come from header_layout and footer_layout and are
   * RelativeLayouts found below the RelativeLayout root.
   */
  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final RelativeLayout footerLayout;

  /**
   * Comes from id footer, distinct from footerLayout above, which is a RelativeLayout under
   * footer_layout.
   */
  @NonNull
  public final ConstraintLayout footerContainer;

  /**
   * labelFirst to labelThirteenth match ids label_first to label_thirteenth one to one and are
   * looked up in that order.
   */
  @NonNull
  public final TextView labelFirst;

  @NonNull
  public final TextView labelSecond;

  @NonNull
  public final TextView labelThird;

  @NonNull
  public final TextView labelFourth;

  @NonNull
  public final TextView labelFifth;

  @NonNull
  public final TextView labelSixth;

  @NonNull
  public final TextView labelSeventh;

  @NonNull
  public final TextView labelEighth;

  @NonNull
  public final TextView labelNinth;

  @NonNull
  public final TextView labelTenth;

  @NonNull
  public final TextView labelEleventh;

  @NonNull
  public final TextView labelTwelfth;

  @NonNull
  public final TextView labelThirteenth;

  @NonNull
  public final LinearLayout footerPanelFirst;

  @NonNull
  public final LinearLayout footerPanelSecond;

  /**
   * Parameters are positional and many share a type. Swapping two ImageView or TextView arguments
   * in the call from bind would compile yet store the wrong views, so this order must match that
   * call.
   */
  private PremiumHomeBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView backgroundImage,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout overlayLayout,
      @NonNull CommonLoader loadingIndicator, @NonNull View spacer1, @NonNull View spacer2,
      @NonNull View spacer3, @NonNull View spacer4, @NonNull View spacer5, @NonNull View spacer6,
      @NonNull View spacer7, @NonNull ImageView iconFirst, @NonNull ImageView iconSecond,
      @NonNull ImageView iconThird, @NonNull ImageView iconFourth, @NonNull ImageView iconFifth,
      @NonNull ImageView iconSixth, @NonNull ImageView iconSeventh, @NonNull ImageView iconEighth,
      @NonNull LinearLayout layoutFirst, @NonNull LinearLayout layoutSecond,
      @NonNull PremiumRootUserRegisterNowBanner bannerFirst,
      @NonNull PremiumRootUserRegisterNowBanner bannerSecond, @NonNull ImageView iconNinth,
      @NonNull LinearLayout panelFirst, @NonNull LinearLayout panelSecond,
      @NonNull RelativeLayout headerLayout, @NonNull RelativeLayout footerLayout,
      @NonNull ConstraintLayout footerContainer, @NonNull TextView labelFirst,
      @NonNull TextView labelSecond, @NonNull TextView labelThird, @NonNull TextView labelFourth,
      @NonNull TextView labelFifth, @NonNull TextView labelSixth, @NonNull TextView labelSeventh,
      @NonNull TextView labelEighth, @NonNull TextView labelNinth, @NonNull TextView labelTenth,
      @NonNull TextView labelEleventh, @NonNull TextView labelTwelfth,
      @NonNull TextView labelThirteenth, @NonNull LinearLayout footerPanelFirst,
      @NonNull LinearLayout footerPanelSecond) {
    // Plain assignment with no checks. Non-null values come from bind, the only caller since the
    // constructor is private.
    this.rootLayout = rootLayout;
    this.backgroundImage = backgroundImage;
    this.contentLayout = contentLayout;
    this.overlayLayout = overlayLayout;
    this.loadingIndicator = loadingIndicator;
    this.spacer1 = spacer1;
    this.spacer2 = spacer2;
    this.spacer3 = spacer3;
    this.spacer4 = spacer4;
    this.spacer5 = spacer5;
    this.spacer6 = spacer6;
    this.spacer7 = spacer7;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.iconFifth = iconFifth;
    this.iconSixth = iconSixth;
    this.iconSeventh = iconSeventh;
    this.iconEighth = iconEighth;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.bannerFirst = bannerFirst;
    this.bannerSecond = bannerSecond;
    this.iconNinth = iconNinth;
    this.panelFirst = panelFirst;
    this.panelSecond = panelSecond;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.footerContainer = footerContainer;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
    this.labelFourth = labelFourth;
    this.labelFifth = labelFifth;
    this.labelSixth = labelSixth;
    this.labelSeventh = labelSeventh;
    this.labelEighth = labelEighth;
    this.labelNinth = labelNinth;
    this.labelTenth = labelTenth;
    this.labelEleventh = labelEleventh;
    this.labelTwelfth = labelTwelfth;
    this.labelThirteenth = labelThirteenth;
    this.footerPanelFirst = footerPanelFirst;
    this.footerPanelSecond = footerPanelSecond;
  }

  /**
   * Returns the RelativeLayout that bind received; this is the only access to the private root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PremiumHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with false means the root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root rather than the parent; the
    // parent only lends layout params here.
    View root = inflater.inflate(R.layout.premium_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws after the root may already sit inside
    // parent.
    return bind(root);
  }

  /**
   * Each findChildViewById result is assigned to a typed local, so a view of the wrong class under
   * a known id fails there with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static PremiumHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves its id for the error.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing: only the first absent
      // one in this sequence reaches the exception.
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.overlay_layout;
      ConstraintLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      CommonLoader loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // The spacer lookups use the plain View type, so they succeed for any view class carrying
      // those ids.
      id = R.id.spacer1;
      View spacer1 = ViewBindings.findChildViewById(rootView, id);
      if (spacer1 == null) {
        break missingId;
      }

      id = R.id.spacer2;
      View spacer2 = ViewBindings.findChildViewById(rootView, id);
      if (spacer2 == null) {
        break missingId;
      }

      id = R.id.spacer3;
      View spacer3 = ViewBindings.findChildViewById(rootView, id);
      if (spacer3 == null) {
        break missingId;
      }

      id = R.id.spacer4;
      View spacer4 = ViewBindings.findChildViewById(rootView, id);
      if (spacer4 == null) {
        break missingId;
      }

      id = R.id.spacer5;
      View spacer5 = ViewBindings.findChildViewById(rootView, id);
      if (spacer5 == null) {
        break missingId;
      }

      id = R.id.spacer6;
      View spacer6 = ViewBindings.findChildViewById(rootView, id);
      if (spacer6 == null) {
        break missingId;
      }

      id = R.id.spacer7;
      View spacer7 = ViewBindings.findChildViewById(rootView, id);
      if (spacer7 == null) {
        break missingId;
      }

      id = R.id.icon_first;
      ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = R.id.icon_second;
      ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = R.id.icon_third;
      ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
      if (iconThird == null) {
        break missingId;
      }

      id = R.id.icon_fourth;
      ImageView iconFourth = ViewBindings.findChildViewById(rootView, id);
      if (iconFourth == null) {
        break missingId;
      }

      id = R.id.icon_fifth;
      ImageView iconFifth = ViewBindings.findChildViewById(rootView, id);
      if (iconFifth == null) {
        break missingId;
      }

      id = R.id.icon_sixth;
      ImageView iconSixth = ViewBindings.findChildViewById(rootView, id);
      if (iconSixth == null) {
        break missingId;
      }

      id = R.id.icon_seventh;
      ImageView iconSeventh = ViewBindings.findChildViewById(rootView, id);
      if (iconSeventh == null) {
        break missingId;
      }

      id = R.id.icon_eighth;
      ImageView iconEighth = ViewBindings.findChildViewById(rootView, id);
      if (iconEighth == null) {
        break missingId;
      }

      id = R.id.home_layout_0;
      LinearLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = R.id.home_layout_1;
      LinearLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      // Both banners are retrieved as the same custom type; a view of another class under
      // switch_customer or switch_store fails here with ClassCastException.
      id = R.id.switch_customer;
      PremiumRootUserRegisterNowBanner bannerFirst = ViewBindings.findChildViewById(rootView, id);
      if (bannerFirst == null) {
        break missingId;
      }

      id = R.id.switch_store;
      PremiumRootUserRegisterNowBanner bannerSecond = ViewBindings.findChildViewById(rootView, id);
      if (bannerSecond == null) {
        break missingId;
      }

      // Looked up after the banners, so if both switch_store and icon_ninth are missing the error
      // names switch_store.
      id = R.id.icon_ninth;
      ImageView iconNinth = ViewBindings.findChildViewById(rootView, id);
      if (iconNinth == null) {
        break missingId;
      }

      id = R.id.panel_0;
      LinearLayout panelFirst = ViewBindings.findChildViewById(rootView, id);
      if (panelFirst == null) {
        break missingId;
      }

      id = R.id.panel_1;
      LinearLayout panelSecond = ViewBindings.findChildViewById(rootView, id);
      if (panelSecond == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      // The thirteen label lookups run in ordinal order, so the lowest-numbered absent label is
      // the one reported.
      id = R.id.label_first;
      TextView labelFirst = ViewBindings.findChildViewById(rootView, id);
      if (labelFirst == null) {
        break missingId;
      }

      id = R.id.label_second;
      TextView labelSecond = ViewBindings.findChildViewById(rootView, id);
      if (labelSecond == null) {
        break missingId;
      }

      id = R.id.label_third;
      TextView labelThird = ViewBindings.findChildViewById(rootView, id);
      if (labelThird == null) {
        break missingId;
      }

      id = R.id.label_fourth;
      TextView labelFourth = ViewBindings.findChildViewById(rootView, id);
      if (labelFourth == null) {
        break missingId;
      }

      id = R.id.label_fifth;
      TextView labelFifth = ViewBindings.findChildViewById(rootView, id);
      if (labelFifth == null) {
        break missingId;
      }

      id = R.id.label_sixth;
      TextView labelSixth = ViewBindings.findChildViewById(rootView, id);
      if (labelSixth == null) {
        break missingId;
      }

      id = R.id.label_seventh;
      TextView labelSeventh = ViewBindings.findChildViewById(rootView, id);
      if (labelSeventh == null) {
        break missingId;
      }

      id = R.id.label_eighth;
      TextView labelEighth = ViewBindings.findChildViewById(rootView, id);
      if (labelEighth == null) {
        break missingId;
      }

      id = R.id.label_ninth;
      TextView labelNinth = ViewBindings.findChildViewById(rootView, id);
      if (labelNinth == null) {
        break missingId;
      }

      id = R.id.label_tenth;
      TextView labelTenth = ViewBindings.findChildViewById(rootView, id);
      if (labelTenth == null) {
        break missingId;
      }

      id = R.id.label_eleventh;
      TextView labelEleventh = ViewBindings.findChildViewById(rootView, id);
      if (labelEleventh == null) {
        break missingId;
      }

      id = R.id.label_twelfth;
      TextView labelTwelfth = ViewBindings.findChildViewById(rootView, id);
      if (labelTwelfth == null) {
        break missingId;
      }

      id = R.id.label_thirteenth;
      TextView labelThirteenth = ViewBindings.findChildViewById(rootView, id);
      if (labelThirteenth == null) {
        break missingId;
      }

      // These are the last two lookups; passing them means every required child exists and control
      // reaches the return.
      id = R.id.footer_panel_0;
      LinearLayout footerPanelFirst = ViewBindings.findChildViewById(rootView, id);
      if (footerPanelFirst == null) {
        break missingId;
      }

      id = R.id.footer_panel_1;
      LinearLayout footerPanelSecond = ViewBindings.findChildViewById(rootView, id);
      if (footerPanelSecond == null) {
        break missingId;
      }

      // Reached only after all forty-four lookups returned a view. The root cast then requires a
      // RelativeLayout, and the argument list must keep the constructor's order.
      return new PremiumHomeBinding((RelativeLayout) rootView, backgroundImage, contentLayout,
          overlayLayout, loadingIndicator, spacer1, spacer2, spacer3, spacer4, spacer5, spacer6,
          spacer7, iconFirst, iconSecond, iconThird, iconFourth, iconFifth, iconSixth, iconSeventh,
          iconEighth, layoutFirst, layoutSecond, bannerFirst, bannerSecond, iconNinth, panelFirst,
          panelSecond, headerLayout, footerLayout, footerContainer, labelFirst, labelSecond,
          labelThird, labelFourth, labelFifth, labelSixth, labelSeventh, labelEighth, labelNinth,
          labelTenth, labelEleventh, labelTwelfth, labelThirteenth, footerPanelFirst,
          footerPanelSecond);
    }
    // Worked case: everything through label_fourth is found but label_fifth is absent. id then
    // holds R.id.label_fifth, and getResourceName yields a name of the form package:id/label_fifth
    // for the message. footer_panel_0 and later ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName throws Resources.NotFoundException rather than returning null for an unknown
    // id, so concat always receives a name here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
