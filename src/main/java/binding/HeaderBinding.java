/*
 * Binds the header_layout view: a ConstraintLayout root with an icon and three text views for
 * title, subtitle and detail. inflate creates the tree unattached, optionally adds it to parent,
 * and passes it to bind. bind requires icon, header_title, header_subtitle and detail_text in that
 * order and throws NullPointerException naming the first one it cannot find.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import res.Layouts;

import res.ViewIds;

public final class HeaderBinding implements ViewBinding {
    public final AppCompatImageView icon;
    private final ConstraintLayout root;
    public final AppCompatTextView detailText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView titleText;

    /**
     * The fourth text parameter is named detailsView but is stored in detailText; callers pass the
     * detail_text view in that position.
     */
    private HeaderBinding(ConstraintLayout rootView, AppCompatImageView icon, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView detailsView) {
        this.root = rootView;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailsView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static HeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached makes the returned View the header root, which bind casts to
        // ConstraintLayout; inflating attached would return parent instead.
        View v = inflater.inflate(Layouts.header_layout, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public static HeaderBinding bind(View rootView) {
        // Because id is overwritten before each lookup, a header missing only detail_text fails
        // with that name after the first three views were found and discarded.
        int id = ViewIds.icon;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (appCompatImageView != null) {
            id = ViewIds.header_title;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (appCompatTextView != null) {
                id = ViewIds.header_subtitle;
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (appCompatTextView2 != null) {
                    id = ViewIds.detail_text;
                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (appCompatTextView3 != null) {
                        return new HeaderBinding((ConstraintLayout) rootView, appCompatImageView, appCompatTextView, appCompatTextView2, appCompatTextView3);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
