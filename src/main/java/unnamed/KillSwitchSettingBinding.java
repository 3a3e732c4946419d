/*
 * Inflates the kill-switch setting layout and binds it. inflate builds the view tree and hands it
 * to bind, which looks up the status text and the button by id and keeps them with the root. If a
 * required child is missing, bind throws and names the id it looked for.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.free.vpn.R;

/**
 * Binding for R.layout.kill_switch_setting.
 */
public final class KillSwitchSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvIsKillSwitchEnabled;

  @NonNull
  public final Button button;

  private KillSwitchSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView tvIsKillSwitchEnabled, @NonNull Button button) {
    this.rootView = rootView;
    this.tvIsKillSwitchEnabled = tvIsKillSwitchEnabled;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KillSwitchSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KillSwitchSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the returned root is this layout's own view and not the
    // parent. With attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.kill_switch_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KillSwitchSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing id,
    // which the error message below uses.
    missingId: {
      id = R.id.tv_is_kill_switch_enabled;
      TextView tvIsKillSwitchEnabled = ViewBindings.findChildViewById(rootView, id);
      if (tvIsKillSwitchEnabled == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root view throws
      // ClassCastException here.
      return new KillSwitchSettingBinding((LinearLayout) rootView, tvIsKillSwitchEnabled, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
