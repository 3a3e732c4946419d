/*
 * Wraps a layout whose root view is itself the RecyclerView, so no child lookup is needed.
 */
package ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerListBinding implements ViewBinding {
    private final RecyclerView root;
    public final RecyclerView recyclerView;

    private RecyclerListBinding(RecyclerView root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView getRoot() {
        return root;
    }

    public static RecyclerListBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // root and recyclerView are the same object; a root of any other type throws
        // ClassCastException.
        RecyclerView rv = (RecyclerView) rootView;
        return new RecyclerListBinding(rv, rv);
    }
}
