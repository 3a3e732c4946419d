/*
 * Binds a ConstraintLayout holding seven image views and a title text. bind looks up each required
 * child in a fixed order, stops at the first one not found and throws naming it; otherwise it
 * wraps the root and all eight children in one binding. There is no inflate method, so callers
 * inflate the layout themselves.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ui.resources.ViewIds;

public final class IconGridBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot; the cast in bind requires it to be a
     * ConstraintLayout.
     */
    private final ConstraintLayout root;
    public final ImageView image1;
    public final ImageView image2;
    public final ImageView image3;
    public final ImageView image4;
    public final ImageView image5;
    public final ImageView image6;
    public final ImageView image7;
    public final TextView titleText;

    private IconGridBinding(ConstraintLayout root, ImageView image1, ImageView image2, ImageView image3, ImageView image4, ImageView image5, ImageView image6, ImageView image7, TextView titleText) {
        this.root = root;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.image5 = image5;
        this.image6 = image6;
        this.image7 = image7;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static IconGridBinding bind(View rootView) {
        // id is reassigned before each lookup so that, on failure, it still names the missing
        // view: if image_5 is absent, image1 to image4 are found and the exception is built from
        // ViewIds.image_5.
        int id = ViewIds.image_1;
        ImageView image1 = ViewBindings.findChildViewById(rootView, id);
        if (image1 != null) {
            id = ViewIds.image_2;
            ImageView image2 = ViewBindings.findChildViewById(rootView, id);
            if (image2 != null) {
                id = ViewIds.image_3;
                ImageView image3 = ViewBindings.findChildViewById(rootView, id);
                if (image3 != null) {
                    id = ViewIds.image_4;
                    ImageView image4 = ViewBindings.findChildViewById(rootView, id);
                    if (image4 != null) {
                        id = ViewIds.image_5;
                        ImageView image5 = ViewBindings.findChildViewById(rootView, id);
                        if (image5 != null) {
                            id = ViewIds.image_6;
                            ImageView image6 = ViewBindings.findChildViewById(rootView, id);
                            if (image6 != null) {
                                id = ViewIds.image_7;
                                ImageView image7 = ViewBindings.findChildViewById(rootView, id);
                                if (image7 != null) {
                                    id = ViewIds.title_text;
                                    TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                    if (titleText != null) {
                                        // Reached only when all eight lookups succeed; a root that
                                        // is not a ConstraintLayout throws ClassCastException
                                        // here.
                                        return new IconGridBinding((ConstraintLayout) rootView, image1, image2, image3, image4, image5, image6, image7, titleText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message. A
        // NullPointerException is thrown rather than returning null, so callers never get a partly
        // bound object.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
