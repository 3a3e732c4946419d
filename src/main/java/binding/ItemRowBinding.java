/*
 * Binds the item_row layout: a ConstraintLayout root with a start icon, an end icon, a label and a
 * divider. inflate produces the row unattached and passes it to bind. bind finds icon_start,
 * icon_end, label and row_divider in that order and builds the binding only if all four exist;
 * otherwise it throws NullPointerException naming the first missing ID.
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

public final class ItemRowBinding implements ViewBinding {
    public final View divider;
    public final AppCompatImageView iconEnd;
    public final AppCompatImageView iconStart;
    public final AppCompatTextView label;
    private final ConstraintLayout root;

    private ItemRowBinding(ConstraintLayout rootView, AppCompatImageView iconStart, AppCompatImageView iconEnd, AppCompatTextView label, View divider) {
        this.root = rootView;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.label = label;
        this.divider = divider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * attachToParent true requires a non-null parent, since the row is added to it directly with
     * addView after inflation.
     */
    public static ItemRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(Layouts.item_row, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public static ItemRowBinding bind(View rootView) {
        int id = ViewIds.icon_start;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (appCompatImageView != null) {
            id = ViewIds.icon_end;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (appCompatImageView2 != null) {
                id = ViewIds.label;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (appCompatTextView != null) {
                    id = ViewIds.row_divider;
                    // row_divider is looked up as a plain View, so any widget type is accepted for
                    // it.
                    View view = ViewBindings.findChildViewById(rootView, id);
                    if (view != null) {
                        // Arguments are passed start icon first, then end icon, matching the
                        // constructor, so swapping them would swap the two public fields.
                        return new ItemRowBinding((ConstraintLayout) rootView, appCompatImageView, appCompatImageView2, appCompatTextView, view);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
