/*
 * Binds the list_screen_layout screen: a ConstraintLayout root with an action button, an included
 * toolbar, a RecyclerView and a text view. inflate creates the tree unattached, optionally adds it
 * to parent, and calls bind. bind finds action_button, toolbar_layout, items_recycler and text in
 * that order and wraps the toolbar in a ToolbarBinding. It throws NullPointerException naming the
 * first missing ID.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import res.Layouts;

import res.ViewIds;

public final class ListScreenBinding implements ViewBinding {
    public final MaterialButton button;
    public final RecyclerView recycler;
    private final ConstraintLayout root;
    public final AppCompatTextView text;
    public final ToolbarBinding toolbarLayout;

    /**
     * The constructor takes the toolbar binding before the recycler, unlike the field order; the
     * call in bind follows this parameter order.
     */
    private ListScreenBinding(ConstraintLayout rootView, MaterialButton button, ToolbarBinding toolbarLayout, RecyclerView recycler, AppCompatTextView text) {
        this.root = rootView;
        this.button = button;
        this.toolbarLayout = toolbarLayout;
        this.recycler = recycler;
        this.text = text;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(Layouts.list_screen_layout, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public static ListScreenBinding bind(View rootView) {
        int id = ViewIds.action_button;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (materialButton != null) {
            id = ViewIds.toolbar_layout;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view != null) {
                // Binding the toolbar before the recycler lookup means a toolbar missing its own
                // children fails here, naming a toolbar child ID, even if items_recycler is also
                // absent.
                ToolbarBinding bind = ToolbarBinding.bind(view);
                id = ViewIds.items_recycler;
                // The recycler is found by items_recycler rather than the recycler ID that
                // RecyclerBinding uses.
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = ViewIds.text;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (appCompatTextView != null) {
                        return new ListScreenBinding((ConstraintLayout) rootView, materialButton, bind, recyclerView, appCompatTextView);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
