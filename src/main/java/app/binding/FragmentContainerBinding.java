/*
 * Wraps the fragment_container layout, whose root is itself a FragmentContainerView. bind checks
 * the view for null and casts it, and the inflate overloads inflate the layout and then delegate
 * to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

public final class FragmentContainerBinding implements ViewBinding {
    public final FragmentContainerView fragmentContainerView;
    private final FragmentContainerView rootView;

    /**
     * The root and the public fragmentContainerView field are the same object, since the layout
     * has no separate child to look up.
     */
    private FragmentContainerBinding(FragmentContainerView fragmentContainerView) {
        this.rootView = fragmentContainerView;
        this.fragmentContainerView = fragmentContainerView;
    }

    public static FragmentContainerBinding bind(View view) {
        // No child lookups happen; a null view fails with the message "rootView", and a view of
        // another type fails on the cast below.
        Objects.requireNonNull(view, "rootView");
        FragmentContainerView fragmentContainerView = (FragmentContainerView) view;
        return new FragmentContainerBinding(fragmentContainerView);
    }

    public static FragmentContainerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentContainerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout parameters here; attaching happens in the next step when
        // requested, and then viewGroup must not be null.
        View viewInflate = layoutInflater.inflate(R.layout.fragment_container, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override // viewbinding.ViewBinding
    public FragmentContainerView getRoot() {
        return this.rootView;
    }
}
