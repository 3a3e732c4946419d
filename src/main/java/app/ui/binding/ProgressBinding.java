/*
 * View binding for a progress layout holding a circular indicator and a message text. inflate
 * creates the layout, optionally attaches it to a parent, then hands it to bind, which finds both
 * children by id and throws NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.locale2.LayoutIds;
import app.locale2.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressBinding implements ViewBinding {
    public final LinearLayout contentView;
    public final AppCompatTextView messageView;
    public final CircularProgressIndicator progressIndicator;
    private final LinearLayout rootView;

    private ProgressBinding(LinearLayout linearLayout, CircularProgressIndicator circularProgressIndicator, AppCompatTextView appCompatTextView, LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.progressIndicator = circularProgressIndicator;
        this.messageView = appCompatTextView;
        this.contentView = linearLayout2;
    }

    public static ProgressBinding bind(View view) {
        // i tracks the id being looked up so the exception below can name the view that was not
        // found.
        int i = LayoutIds.progressIndicator;
        CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(view, i);
        if (circularProgressIndicator != null) {
            i = LayoutIds.messageView;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
            if (appCompatTextView != null) {
                // The root LinearLayout serves as both rootView and contentView, so those two
                // fields refer to the same object.
                LinearLayout linearLayout = (LinearLayout) view;
                return new ProgressBinding(linearLayout, circularProgressIndicator, appCompatTextView, linearLayout);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ProgressBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflated with attachToRoot false so the parent only supplies layout parameters;
        // attaching happens below only when z is true.
        View inflate = layoutInflater.inflate(ViewIds.progressLayout, viewGroup, false);
        // When z is true, viewGroup must be non-null because addView is called on it.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // binding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
