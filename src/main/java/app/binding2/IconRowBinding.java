/*
 * Wraps a LinearLayout subtree that must hold three ImageViews. Instances are built through bind,
 * which HomeScreenBinding.bind calls on its included row.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import resources.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final ImageView thirdIcon;

    private IconRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon) {
        this.rootView = rootView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Has no inflate methods and binds a tree that already exists. The cast of view to
     * LinearLayout happens only after all three icons are found, so a wrong root class surfaces
     * only once the icons pass.
     */
    @NonNull
    public static IconRowBinding bind(@NonNull View view) {
        // Leaves the block with the id of the first view that was not found.
        int id;
        missingId: {
            id = ViewIds.firstIcon;
            ImageView firstIcon = ViewBindings.findChildViewById(view, id);
            if (firstIcon == null) break missingId;

            id = ViewIds.secondIcon;
            ImageView secondIcon = ViewBindings.findChildViewById(view, id);
            if (secondIcon == null) break missingId;

            id = ViewIds.thirdIcon;
            ImageView thirdIcon = ViewBindings.findChildViewById(view, id);
            if (thirdIcon == null) break missingId;

            return new IconRowBinding((LinearLayout) view, firstIcon, secondIcon, thirdIcon);
        }
        // Same failure path as the screen bindings: the first missing icon's id becomes a resource
        // name in a NullPointerException message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
