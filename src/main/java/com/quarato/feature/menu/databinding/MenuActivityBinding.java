/*
 * Holds a typed reference to each view of the menu layout that its fields name, all looked up once
 * when the binding is built. inflate creates the layout and hands its root to bind. bind casts the
 * root to ScrollView and runs the constructor. The constructor resolves the fields one by one
 * through find, which throws on the first id the layout lacks. The follow-us row is resolved
 * apart: FollowUsBinding searches only inside that row's own LinearLayout.
 */
package com.quarato.feature.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarato.feature.menu.R;
import com.quarato.feature.menu.presentation.PaywallBannerView;

/**
 * Binding of R.layout.menu_activity: the side menu's rows, banners and social links.
 */
public final class MenuActivityBinding implements ViewBinding {
  /**
   * The inflated layout's root, returned by getRoot; every field below is a view somewhere under
   * it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final TextView allowNotificationTv;

  @NonNull
  public final PaywallBannerView paywallBanner;

  @NonNull
  public final LinearLayout idRegisterBannerLayout;

  @NonNull
  public final TextView accountHintView;

  @NonNull
  public final TextView premiumUserTitle;

  @NonNull
  public final View premiumUserDivider;

  @NonNull
  public final TextView myAccountRow;

  @NonNull
  public final TextView ipLocationRow;

  @NonNull
  public final TextView wifiProtectionRow;

  @NonNull
  public final View wifiDivider;

  @NonNull
  public final LinearLayout secureOtherDevicesLayout;

  @NonNull
  public final ImageView ivSecureOtherDevicesLabel;

  @NonNull
  public final View labelMultiDeviceDivider;

  @NonNull
  public final LinearLayout menuGroupSecurityHeader;

  @NonNull
  public final ImageView ivWidgetEntryLabelIndicator;

  @NonNull
  public final View dividerAfterMultiDevice;

  @NonNull
  public final LinearLayout connectionWidgetLayout;

  @NonNull
  public final ImageView menuConnectionWidget;

  @NonNull
  public final TextView splitTunnellingRow;

  @NonNull
  public final TextView alwaysOnVpnRow;

  @NonNull
  public final TextView helpRow;

  @NonNull
  public final TextView rateUsRow;

  @NonNull
  public final TextView shareRow;

  @NonNull
  public final TextView aboutUsRow;

  @NonNull
  public final TextView profileRow;

  @NonNull
  public final LinearLayout secureOther;

  @NonNull
  public final ImageView menuMultidevice;

  @NonNull
  public final View secureOtherDivider;

  @NonNull
  public final TextView wifiRow;

  @NonNull
  public final View wifiDivider2;

  @NonNull
  public final TextView myIpRow;

  @NonNull
  public final TextView rateRow;

  @NonNull
  public final TextView shareRowBottom;

  @NonNull
  public final TextView helpRowBottom;

  /**
   * The included social-links row, wrapped in its own binding so that its three images are found
   * below that row instead of across the whole menu.
   */
  @NonNull
  public final FollowUsBinding icFollowUsBottomNav;

  /** The social links row at the bottom of the menu. */
  public static final class FollowUsBinding {
    /**
     * The row's LinearLayout, found in the menu under R.id.icFollowUsBottomNav; the three image
     * lookups below start from it.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivFacebook;

    @NonNull
    public final ImageView ivInstagram;

    /**
     * Each lookup searches only below root, so R.id.ivBack and the other two ids have to exist
     * inside the included row. Views with the same ids elsewhere in the menu are not matched.
     */
    FollowUsBinding(@NonNull LinearLayout root) {
      this.root = root;
      this.ivBack = find(root, R.id.ivBack);
      this.ivFacebook = find(root, R.id.ivFacebook);
      this.ivInstagram = find(root, R.id.ivInstagram);
    }
  }

  /**
   * Lookups run in field order, so when several ids are missing, the exception names the first one
   * in this list. The cast to each field's type happens at its assignment: a view of another
   * class, such as a TextView under R.id.ivClose, throws ClassCastException right there.
   */
  private MenuActivityBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    this.ivClose = find(rootView, R.id.ivClose);
    this.ivSettings = find(rootView, R.id.ivSettings);
    this.allowNotificationTv = find(rootView, R.id.allowNotificationTv);
    this.paywallBanner = find(rootView, R.id.paywallBanner);
    this.idRegisterBannerLayout = find(rootView, R.id.idRegisterBannerLayout);
    this.accountHintView = find(rootView, R.id.accountHintView);
    this.premiumUserTitle = find(rootView, R.id.premiumUserTitle);
    this.premiumUserDivider = find(rootView, R.id.premiumUserDivider);
    this.myAccountRow = find(rootView, R.id.myAccountRow);
    this.ipLocationRow = find(rootView, R.id.ipLocationRow);
    this.wifiProtectionRow = find(rootView, R.id.wifiProtectionRow);
    this.wifiDivider = find(rootView, R.id.wifiDivider);
    this.secureOtherDevicesLayout = find(rootView, R.id.secureOtherDevicesLayout);
    this.ivSecureOtherDevicesLabel = find(rootView, R.id.ivSecureOtherDevicesLabel);
    this.labelMultiDeviceDivider = find(rootView, R.id.labelMultiDeviceDivider);
    this.menuGroupSecurityHeader = find(rootView, R.id.menuGroupSecurityHeader);
    this.ivWidgetEntryLabelIndicator = find(rootView, R.id.ivWidgetEntryLabelIndicator);
    this.dividerAfterMultiDevice = find(rootView, R.id.dividerAfterMultiDevice);
    this.connectionWidgetLayout = find(rootView, R.id.connectionWidgetLayout);
    this.menuConnectionWidget = find(rootView, R.id.menuConnectionWidget);
    this.splitTunnellingRow = find(rootView, R.id.splitTunnellingRow);
    this.alwaysOnVpnRow = find(rootView, R.id.alwaysOnVpnRow);
    this.helpRow = find(rootView, R.id.helpRow);
    this.rateUsRow = find(rootView, R.id.rateUsRow);
    this.shareRow = find(rootView, R.id.shareRow);
    this.aboutUsRow = find(rootView, R.id.aboutUsRow);
    this.profileRow = find(rootView, R.id.profileRow);
    this.secureOther = find(rootView, R.id.secureOther);
    this.menuMultidevice = find(rootView, R.id.menuMultidevice);
    this.secureOtherDivider = find(rootView, R.id.secureOtherDivider);
    this.wifiRow = find(rootView, R.id.wifiRow);
    this.wifiDivider2 = find(rootView, R.id.wifiDivider2);
    this.myIpRow = find(rootView, R.id.myIpRow);
    this.rateRow = find(rootView, R.id.rateRow);
    this.shareRowBottom = find(rootView, R.id.shareRowBottom);
    this.helpRowBottom = find(rootView, R.id.helpRowBottom);
    // find returns the row as a LinearLayout because that is the parameter type of
    // FollowUsBinding's constructor; a row of another ViewGroup type fails the cast before any
    // image is looked up.
    this.icFollowUsBottomNav = new FollowUsBinding(find(rootView, R.id.icFollowUsBottomNav));
  }

  /** The view with that id under root; a missing one fails with its name, as generated bindings do. */
  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View root, int id) {
    // ViewBindings.findChildViewById searches the descendants of root and does not check root
    // itself, so an id set on root alone counts as missing.
    View view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      // The message carries the full resource name in the "package:id/entry" form, which points at
      // the missing layout entry.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    // The cast is unchecked, so a wrong view type only fails at the caller's typed assignment, not
    // here.
    return (T) view;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_* attributes, because nothing
    // resolves them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false still gives the root layout params from
    // parent. Attaching is done separately just below, so bind always receives the layout root and
    // not parent.
    View root = inflater.inflate(R.layout.menu_activity, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuActivityBinding bind(@NonNull View rootView) {
    // The layout root has to be a ScrollView; any other root throws ClassCastException before any
    // child is looked up.
    return new MenuActivityBinding((ScrollView) rootView);
  }
}
