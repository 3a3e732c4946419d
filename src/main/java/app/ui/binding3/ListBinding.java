/*
 * Binds the list layout, a FrameLayout root holding a RecyclerView, to typed fields; inflateAttach
 * inflates and optionally attaches, then bind finds the RecyclerView and throws a named error if
 * it is absent.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;
import res.Layouts;

public final class ListBinding implements ViewBinding {

    private final FrameLayout rootLayout;
    public final RecyclerView recyclerView;

    private ListBinding(FrameLayout rootLayout, RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    public static ListBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(Layouts.list, parent, false);
        // addView is called on parent directly, so attachToParent true with a null parent throws
        // here.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static ListBinding bind(@NonNull View rootView) {
        int id = Ids.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            // getResourceName turns the numeric id into its package:type/entry name, so the
            // message says which view the layout lacks.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast, not looked up, so a root that is not a FrameLayout fails with
        // ClassCastException.
        return new ListBinding((FrameLayout) rootView, recyclerView);
    }
}
