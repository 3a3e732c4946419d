/*
 * Binds a FrameLayout whose single required child is an image view, either inflating the layout
 * first or binding an existing root.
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

public final class ImageFrameBinding implements ViewBinding {
    private final FrameLayout root;
    public final ImageView image;

    private ImageFrameBinding(FrameLayout root, ImageView image) {
        this.root = root;
        this.image = image;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ImageFrameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false here and the view is added afterwards only when attachToParent is
        // set; parent must then be non-null.
        View v = inflater.inflate(BrowserLayoutIds.image_frame, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public static ImageFrameBinding bind(View rootView) {
        int id = ViewIds.frame_image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        // A missing image view fails at once with a NullPointerException carrying the id's
        // resource name.
        if (image == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the root itself to be a FrameLayout.
        return new ImageFrameBinding((FrameLayout) rootView, image);
    }
}
