/*
 * Binds the overlay layout: a FrameLayout root plus one required image view, created by inflate or
 * attached to an existing view by bind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ui.resources.BrowserLayoutIds;
import ui.resources.ViewIds;

public final class ImageOverlayBinding implements ViewBinding {
    private final FrameLayout root;
    public final ImageView image;

    private ImageOverlayBinding(FrameLayout root, ImageView image) {
        this.root = root;
        this.image = image;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ImageOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params during inflation; the view joins parent only when
        // attachToParent is true, which needs a non-null parent.
        View v = inflater.inflate(BrowserLayoutIds.image_overlay, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public static ImageOverlayBinding bind(View rootView) {
        int id = ViewIds.overlay_image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        // Without the image view no binding is built, and the exception names the overlay_image
        // resource.
        if (image == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Throws ClassCastException if the root is not a FrameLayout.
        return new ImageOverlayBinding((FrameLayout) rootView, image);
    }
}
