/*
 * Holds typed references to the views of the top_snackbar layout. bind looks up each of the six
 * required children by id under the given root, one after another, and builds the binding only
 * when every lookup succeeds. If one returns null, the lookups stop there, and that view's id
 * becomes a resource name in the thrown NullPointerException. getRoot returns the root that bind
 * cast to FrameLayout.
 */
package nh;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.free.vpn.R;

/**
 * Views of layout top_snackbar, found under the view it was inflated into.
 */
public final class TopSnackbarBinding implements ViewBinding {
    /**
     * The root passed to bind, returned by getRoot.
     */
    private final FrameLayout rootView;
    public final CardView cardView;
    public final RelativeLayout content;
    public final AppCompatImageView icon;
    public final AppCompatTextView title;
    public final AppCompatTextView defaultTitle;
    public final AppCompatTextView subtitle;

    private TopSnackbarBinding(FrameLayout rootView, CardView cardView, RelativeLayout content,
                               AppCompatImageView icon, AppCompatTextView title,
                               AppCompatTextView defaultTitle, AppCompatTextView subtitle) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.content = content;
        this.icon = icon;
        this.title = title;
        this.defaultTitle = defaultTitle;
        this.subtitle = subtitle;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TopSnackbarBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that, when one fails, it still names that view
        // for the error message.
        int id = R.id.cardView;
        CardView cardView = ViewBindings.findChildViewById(rootView, id);
        if (cardView != null) {
            id = R.id.content;
            RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content != null) {
                id = R.id.icon;
                AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
                if (icon != null) {
                    id = R.id.title;
                    AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        id = R.id.defaultTitle;
                        AppCompatTextView defaultTitle = ViewBindings.findChildViewById(rootView, id);
                        if (defaultTitle != null) {
                            id = R.id.subtitle;
                            AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
                            if (subtitle != null) {
                                // The cast to FrameLayout throws ClassCastException if the
                                // layout's root is another view type.
                                return new TopSnackbarBinding((FrameLayout) rootView, cardView, content, icon,
                                        title, defaultTitle, subtitle);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup: with no title view, for example, id is still
        // R.id.title and the message names title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
