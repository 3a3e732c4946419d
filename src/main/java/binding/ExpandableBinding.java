/*
 * Binds the expandable_layout screen: a ConstraintLayout root holding an action button, an
 * ExpandableListView, a text view and an included toolbar wrapped in its own ToolbarBinding.
 * inflate creates the view tree and hands it to bind. bind finds each required child by ID in a
 * fixed order and throws NullPointerException naming the first ID it cannot find. The fields are
 * final and set once, so a binding reflects the views present when bind ran.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import res.Layouts;

import res.ViewIds;

public final class ExpandableBinding implements ViewBinding {
    public final MaterialButton button;
    public final ExpandableListView list;
    private final ConstraintLayout root;
    public final AppCompatTextView text;
    public final ToolbarBinding toolbarLayout;

    private ExpandableBinding(ConstraintLayout rootView, MaterialButton button, ExpandableListView list, ToolbarBinding toolbarLayout, AppCompatTextView text) {
        this.root = rootView;
        this.button = button;
        this.list = list;
        this.toolbarLayout = toolbarLayout;
        this.text = text;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static ExpandableBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root rather than parent, which bind
        // needs; the view is then added to parent by hand only when requested.
        View v = inflater.inflate(Layouts.expandable_layout, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public static ExpandableBinding bind(View rootView) {
        int id = ViewIds.action_button;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (materialButton != null) {
            id = ViewIds.list;
            ExpandableListView expandableListView = (ExpandableListView) ViewBindings.findChildViewById(rootView, id);
            if (expandableListView != null) {
                id = ViewIds.toolbar_layout;
                // The toolbar child is found as a plain View and bound separately;
                // ToolbarBinding.bind throws for its own missing children before text is checked.
                View view = ViewBindings.findChildViewById(rootView, id);
                if (view != null) {
                    ToolbarBinding bind = ToolbarBinding.bind(view);
                    id = ViewIds.text;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (appCompatTextView != null) {
                        return new ExpandableBinding((ConstraintLayout) rootView, materialButton, expandableListView, bind, appCompatTextView);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
