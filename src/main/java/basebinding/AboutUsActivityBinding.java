/*
 * Binds the about screen's layout to typed view fields. inflate turns the layout into a view tree
 * and passes its root to bind. bind looks up the toolbar, the version and debug texts, and the
 * privacy and terms rows by id, and fails on the first one absent. The fields are set only in the
 * constructor, so a binding's views stay the same for its whole life.
 */
package basebinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.free.vpn.R;

/**
 * Binding for R.layout.about_us_activity.
 */
public final class AboutUsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvDebug;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final LinearLayout llTerms;

  private AboutUsActivityBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView tvVersion, @NonNull TextView tvDebug, @NonNull LinearLayout llPrivacy, @NonNull LinearLayout llTerms) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvVersion = tvVersion;
    this.tvDebug = tvDebug;
    this.llPrivacy = llPrivacy;
    this.llTerms = llTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutUsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutUsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so parent only supplies layout params and
    // the view is added by hand below; with attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.about_us_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutUsActivityBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last id looked up, so a break leaves the id of the first missing view for the
    // message below; lookups run in field order, so a layout lacking both tvVersion and llTerms
    // reports tvVersion.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tvDebug;
      TextView tvDebug = ViewBindings.findChildViewById(rootView, id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.llPrivacy;
      LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.llTerms;
      LinearLayout llTerms = ViewBindings.findChildViewById(rootView, id);
      if (llTerms == null) {
        break missingId;
      }

      // The root is cast, so a layout whose root is not a LinearLayout throws ClassCastException
      // here instead of binding.
      return new AboutUsActivityBinding((LinearLayout) rootView, toolbar, tvVersion, tvDebug, llPrivacy, llTerms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
