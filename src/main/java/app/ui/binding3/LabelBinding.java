/*
 * Wraps the label layout, whose root is itself a TextView, in a binding with one typed field;
 * inflateAttach inflates the layout and hands the view to bind, which does the cast.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import res.Layouts;

public final class LabelBinding implements ViewBinding {

    private final TextView rootText;
    /**
     * Same object as rootText, because bind passes the one cast view for both.
     */
    public final TextView labelText;

    private LabelBinding(TextView rootText, TextView labelText) {
        this.rootText = rootText;
        this.labelText = labelText;
    }

    @Override
    public TextView getRoot() {
        return rootText;
    }

    public static LabelBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the label rather than parent, while parent
        // still supplies layout params; attaching happens only on the next line, so attachToParent
        // true needs a non-null parent.
        View view = inflater.inflate(Layouts.label, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static LabelBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root view is the label itself.
        TextView labelText = (TextView) rootView;
        return new LabelBinding(labelText, labelText);
    }
}
