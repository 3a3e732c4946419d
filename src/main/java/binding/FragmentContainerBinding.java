/*
 * Binds a layout whose root is itself a FragmentContainerView, so root and container refer to the
 * same view. inflate passes a null parent and no attach to inflateInternal, which inflates
 * fragment_container and hands the result to bind.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;

import res.Layouts;

public final class FragmentContainerBinding implements ViewBinding {
    public final FragmentContainerView container;
    private final FragmentContainerView root;

    private FragmentContainerBinding(FragmentContainerView rootView, FragmentContainerView container) {
        this.root = rootView;
        this.container = container;
    }

    @Override
    public FragmentContainerView getRoot() {
        return this.root;
    }

    public static FragmentContainerBinding inflate(LayoutInflater inflater) {
        return inflateInternal(inflater, null, false);
    }

    public static FragmentContainerBinding inflateInternal(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(Layouts.fragment_container, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public static FragmentContainerBinding bind(View rootView) {
        // bind checks only for null and then casts; no child lookup happens, because the root is
        // the only view bound.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other type throws ClassCastException here.
        FragmentContainerView fragmentContainerView = (FragmentContainerView) rootView;
        return new FragmentContainerBinding(fragmentContainerView, fragmentContainerView);
    }
}
