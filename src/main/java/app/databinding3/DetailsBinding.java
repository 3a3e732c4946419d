/*
 * Binds a details layout whose root is a ConstraintLayout to an icon, a label and six value text
 * views. bind looks each child up by id in a fixed order, stops at the first one missing and
 * throws a NullPointerException naming it; otherwise it hands every view to the private
 * constructor. getRoot then returns the view that was passed to bind.
 */
package app.databinding3;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.jetbrains.annotations.NotNull;

import com.free.vpn.R;

public final class DetailsBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Found under R.id.iconView; like every public view field, it is set once by bind and is never
     * null afterwards.
     */
    public final AppCompatImageView iconView;
    public final AppCompatTextView labelView;
    /**
     * valueOneView through valueSixView map one-to-one to R.id.valueOneView through
     * R.id.valueSixView and are checked in that order.
     */
    public final AppCompatTextView valueOneView;
    public final AppCompatTextView valueTwoView;
    public final AppCompatTextView valueThreeView;
    public final AppCompatTextView valueFourView;
    public final AppCompatTextView valueFiveView;
    public final AppCompatTextView valueSixView;

    /**
     * The rootView given to bind, cast to ConstraintLayout; bind throws ClassCastException if the
     * layout root is of another type.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Private, so bind is the only way to build an instance and every field has passed its null
     * check.
     */
    private DetailsBinding(ConstraintLayout rootLayout, AppCompatImageView iconView,
                           AppCompatTextView labelView, AppCompatTextView valueOneView,
                           AppCompatTextView valueTwoView, AppCompatTextView valueThreeView,
                           AppCompatTextView valueFourView, AppCompatTextView valueFiveView,
                           AppCompatTextView valueSixView) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.labelView = labelView;
        this.valueOneView = valueOneView;
        this.valueTwoView = valueTwoView;
        this.valueThreeView = valueThreeView;
        this.valueFourView = valueFourView;
        this.valueFiveView = valueFiveView;
        this.valueSixView = valueSixView;
    }

    @Override
    @NotNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NotNull
    public static DetailsBinding bind(@NotNull View rootView) {
        // id always holds the id most recently tried, so a failed lookup is reported with exactly
        // that id; if iconView and labelView exist but valueOneView does not, the message names
        // the resource of R.id.valueOneView.
        int id = R.id.iconView;
        // findChildViewById searches the children of rootView; the cast throws ClassCastException
        // if the view under that id is of another class.
        AppCompatImageView iconView = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = R.id.labelView;
            AppCompatTextView labelView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (labelView != null) {
                id = R.id.valueOneView;
                AppCompatTextView valueOneView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (valueOneView != null) {
                    id = R.id.valueTwoView;
                    AppCompatTextView valueTwoView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (valueTwoView != null) {
                        id = R.id.valueThreeView;
                        AppCompatTextView valueThreeView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (valueThreeView != null) {
                            id = R.id.valueFourView;
                            AppCompatTextView valueFourView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (valueFourView != null) {
                                id = R.id.valueFiveView;
                                AppCompatTextView valueFiveView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (valueFiveView != null) {
                                    id = R.id.valueSixView;
                                    AppCompatTextView valueSixView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if (valueSixView != null) {
                                        return new DetailsBinding((ConstraintLayout) rootView, iconView,
                                                labelView, valueOneView, valueTwoView, valueThreeView,
                                                valueFourView, valueFiveView, valueSixView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only after a failed lookup; getResourceName turns the numeric id into its
        // resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
