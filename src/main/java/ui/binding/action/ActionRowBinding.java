/*
 * View binding for a RelativeLayout row holding an action button, an icon and a title. bind looks
 * up the three children by id in a fixed order and throws a NullPointerException naming the first
 * one it cannot find. Only when all three are present does it wrap them with the root in a new
 * binding.
 */
package ui.binding.action;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.callbacks5.R;

public final class ActionRowBinding implements ViewBinding {

    private final RelativeLayout root;
    public final MaterialButton actionButton;
    public final AppCompatImageView iconView;
    public final AppCompatTextView titleView;

    private ActionRowBinding(
            RelativeLayout root,
            MaterialButton actionButton,
            AppCompatImageView iconView,
            AppCompatTextView titleView
    ) {
        this.root = root;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * view must be the row's RelativeLayout root, since the constructor call casts it.
     */
    public static ActionRowBinding bind(View view) {
        int id;
        // id is reused for each lookup, so the error message names the resource of the lookup that
        // failed.
        id = R.id.actionButton;
        MaterialButton actionButton = ViewBindings.findChildViewById(
                view,
                id
        );
        if (actionButton == null) {
            // Example: if titleView is absent, the button and icon lookups succeed first and the
            // message then names the titleView resource.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        } else {
            id = R.id.iconView;
            AppCompatImageView iconView = ViewBindings.findChildViewById(
                    view,
                    id
            );
            if (iconView == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            } else {
                id = R.id.titleView;
                AppCompatTextView titleView = ViewBindings.findChildViewById(
                        view,
                        id
                );
                if (titleView == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                } else {
                    ActionRowBinding binding;
                    // The root cast runs only after all three children are found, so a missing
                    // child is reported before a wrong root type.
                    binding = new ActionRowBinding(
                            (RelativeLayout) view,
                            actionButton,
                            iconView,
                            titleView
                    );
                    return binding;
                }
            }
        }
    }

}
