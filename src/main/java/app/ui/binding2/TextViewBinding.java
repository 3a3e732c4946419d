/*
 * Binds a layout whose root is itself a single TextView, exposing that view both as the root and
 * as textView. inflate loads the layout resource, attaches it if asked, and then binds it. bind
 * does no id lookups, only a null check and a cast.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.ui.resources.ResourceIds;

public final class TextViewBinding implements ViewBinding {
    @NonNull
    private final TextView rootLayout;

    @NonNull
    public final TextView textView;

    private TextViewBinding(@NonNull final TextView rootLayout, @NonNull final TextView textView) {
        this.rootLayout = rootLayout;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TextViewBinding bind(@NonNull final View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails this cast with ClassCastException.
        TextView textView = (TextView) rootView;
        return new TextViewBinding(textView, textView);
    }

    @NonNull
    public static TextViewBinding inflate(@NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Attachment is done with addView after inflation, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(ResourceIds.LAYOUT_SERVER_FOOTER, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return TextViewBinding.bind(root);
    }
}
