/*
 * Binds the button_and_text_card layout to typed view references. bind looks up five required
 * children of an inflated root by ID and stores them in final fields. The inflate overloads create
 * the layout and then hand it to bind, so every instance comes from bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonAndTextCardBinding implements ViewBinding {
    public final Button actionButton;
    public final ImageView firstImage;
    public final ImageView firstRingImage;
    public final TextView firstTitle;
    /**
     * Kept private and exposed through getRoot; bind casts the given view itself to
     * ConstraintLayout, so the layout root must be that type.
     */
    private final ConstraintLayout rootView;
    public final TextView secondTitle;

    private ButtonAndTextCardBinding(ConstraintLayout constraintLayout, Button button, ImageView imageView, ImageView imageView2, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.actionButton = button;
        this.firstImage = imageView;
        this.firstRingImage = imageView2;
        this.firstTitle = textView;
        this.secondTitle = textView2;
    }

    public static ButtonAndTextCardBinding bind(View view) {
        // i always holds the ID being looked up, so when a lookup returns null and the nested ifs
        // fall through, the thrown message names exactly that missing view.
        int i = R.id.buttonAndTextCardBtn;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.buttonAndTextCardBtn);
        if (button != null) {
            i = R.id.buttonAndTextCardFirstImage;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.buttonAndTextCardFirstImage);
            if (imageView != null) {
                i = R.id.buttonAndTextCardFirstRingImage;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.buttonAndTextCardFirstRingImage);
                if (imageView2 != null) {
                    i = R.id.buttonAndTextCardFirstTitle;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.buttonAndTextCardFirstTitle);
                    if (textView != null) {
                        i = R.id.buttonAndTextCardSecondTitle;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.buttonAndTextCardSecondTitle);
                        if (textView2 != null) {
                            // Reached only when all five lookups found a view; a root that is not
                            // a ConstraintLayout fails here with ClassCastException.
                            return new ButtonAndTextCardBinding((ConstraintLayout) view, button, imageView, imageView2, textView, textView2);
                        }
                    }
                }
            }
        }
        // Example: if the button exists but the first image does not, i was last set to
        // buttonAndTextCardFirstImage and the message ends with that resource's full name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ButtonAndTextCardBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ButtonAndTextCardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated without attaching so that bind receives the layout's own root rather than the
        // parent; attaching is done by hand below.
        View viewInflate = layoutInflater.inflate(R.layout.button_and_text_card, viewGroup, false);
        if (attachToParent) {
            // viewGroup must be non-null whenever attachToParent is true; the one-argument
            // overload passes null with false, so it never reaches here.
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override // viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
