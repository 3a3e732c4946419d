/*
 * Binds an included toolbar block: a ConstraintLayout root with a Toolbar and a title text. It has
 * no inflate method; the screen bindings find the include by toolbar_layout and pass it to bind.
 * bind requires toolbar, then title, and throws NullPointerException naming the first missing ID.
 */
package binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class ToolbarBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final Toolbar toolbar;
    public final AppCompatTextView title;

    private ToolbarBinding(ConstraintLayout rootView, Toolbar toolbar, AppCompatTextView title) {
        this.root = rootView;
        this.toolbar = toolbar;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static ToolbarBinding bind(View rootView) {
        int id = ViewIds.toolbar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
        if (toolbar != null) {
            id = ViewIds.title;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (appCompatTextView != null) {
                return new ToolbarBinding((ConstraintLayout) rootView, toolbar, appCompatTextView);
            }
        }
        // Since id is reassigned before each lookup, a block with a Toolbar but no title reports
        // the title ID.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
