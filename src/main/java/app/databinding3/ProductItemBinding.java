/*
 * Binds a product item layout to an image view and to title, price and subtitle text views. bind
 * finds them by id in the order image, title, price, subtitle, and throws a NullPointerException
 * naming the first missing id. ScreenBinding calls it for its included card.
 */
package app.databinding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.jetbrains.annotations.NotNull;

import com.free.vpn.R;

public final class ProductItemBinding implements androidx.viewbinding.ViewBinding {
    public final ImageView imageView;
    public final TextView subtitleView;
    public final TextView titleView;
    public final TextView priceView;

    private final ConstraintLayout rootLayout;

    /**
     * Parameters run image, title, price, subtitle, unlike the field order; bind passes the views
     * in this parameter order.
     */
    private ProductItemBinding(ConstraintLayout rootLayout, ImageView imageView, TextView titleView,
                               TextView priceView, TextView subtitleView) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.titleView = titleView;
        this.priceView = priceView;
        this.subtitleView = subtitleView;
    }

    @Override
    @NotNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NotNull
    public static ProductItemBinding bind(@NotNull View rootView) {
        // id tracks the lookup in progress so that the failure path below can name it.
        int id = R.id.imageView;
        ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.titleView;
            TextView titleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
                id = R.id.priceView;
                TextView priceView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (priceView != null) {
                    id = R.id.subtitleView;
                    TextView subtitleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (subtitleView != null) {
                        // rootView must itself be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        return new ProductItemBinding((ConstraintLayout) rootView, imageView, titleView, priceView, subtitleView);
                    }
                }
            }
        }

        // Reached only when one of the four lookups returned null.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
