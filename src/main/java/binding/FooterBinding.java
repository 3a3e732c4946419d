/*
 * Binds the footer_layout view, a ConstraintLayout root with a label text and a divider view.
 * inflate builds the tree without attaching and passes its root to bind. bind requires
 * footer_label, then footer_divider, and throws NullPointerException naming whichever is absent
 * first.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import res.Layouts;

import res.ViewIds;

public final class FooterBinding implements ViewBinding {
    public final View divider;
    private final ConstraintLayout root;
    public final AppCompatTextView text;

    private FooterBinding(ConstraintLayout rootView, AppCompatTextView text, View divider) {
        this.root = rootView;
        this.text = text;
        this.divider = divider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static FooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned View is the footer root; attachToParent true needs a
        // non-null parent for the addView call.
        View v = inflater.inflate(Layouts.footer_layout, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public static FooterBinding bind(View rootView) {
        int id = ViewIds.footer_label;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (appCompatTextView != null) {
            id = ViewIds.footer_divider;
            // The divider is looked up only as a plain View, so any view type with footer_divider
            // is accepted; the root cast to ConstraintLayout throws ClassCastException otherwise.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view != null) {
                return new FooterBinding((ConstraintLayout) rootView, appCompatTextView, view);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
