/*
 * Binds a toolbar layout whose root is a ConstraintLayout to a Toolbar and one text view. It
 * checks the Toolbar first and throws a NullPointerException naming the first missing id.
 */
package app.databinding3;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.jetbrains.annotations.NotNull;

import com.free.vpn.R;

public final class ToolbarBinding implements androidx.viewbinding.ViewBinding {
    public final Toolbar toolbar;
    /**
     * Bound from R.id.priceView, so the layout must give this text view the priceView id.
     */
    public final AppCompatTextView titleView;

    private final ConstraintLayout rootLayout;

    private ToolbarBinding(ConstraintLayout rootLayout, Toolbar toolbar, AppCompatTextView titleView) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.titleView = titleView;
    }

    @Override
    @NotNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NotNull
    public static ToolbarBinding bind(@NotNull View rootView) {
        int id = R.id.toolbar;
        Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (toolbar != null) {
            // Overwriting id here lets the failure path report R.id.priceView when the text view
            // is absent.
            id = R.id.priceView;
            AppCompatTextView titleView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
                return new ToolbarBinding((ConstraintLayout) rootView, toolbar, titleView);
            }
        }

        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
