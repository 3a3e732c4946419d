/*
 * Binds the views of the pager layout: inflate builds the layout from its resource, and bind looks
 * up the four required children under the root and holds them as fields. The root must be a
 * ConstraintLayout, and it is stored both as root and as contentLayout. Any missing child aborts
 * binding with an exception naming it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ui.resources.BrowserLayoutIds;
import ui.resources.ViewIds;

public final class FragmentPagerBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final FragmentContainerView topFragmentContainer;
    public final ConstraintLayout contentLayout;
    public final ViewSwitcher switcher;
    public final FragmentContainerView bottomFragmentContainer;
    public final ViewPager2 pager;

    private FragmentPagerBinding(ConstraintLayout root, FragmentContainerView topFragmentContainer, ConstraintLayout contentLayout, ViewSwitcher switcher, FragmentContainerView bottomFragmentContainer, ViewPager2 pager) {
        this.root = root;
        this.topFragmentContainer = topFragmentContainer;
        this.contentLayout = contentLayout;
        this.switcher = switcher;
        this.bottomFragmentContainer = bottomFragmentContainer;
        this.pager = pager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentPagerBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the inflated root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    public static FragmentPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and adds the view afterwards, so parent only supplies
        // layout params unless attachToParent is true; parent must be non-null in that case.
        View v = inflater.inflate(BrowserLayoutIds.fragment_pager, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public static FragmentPagerBinding bind(View rootView) {
        // id always holds the id just looked up, so when a lookup returns null the message below
        // names that view; for example, a missing pager leaves id at ViewIds.pager.
        int id = ViewIds.top_fragment_container;
        FragmentContainerView topFragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (topFragmentContainer != null) {
            // contentLayout is the root view itself, not a separate child.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = ViewIds.pager_switcher;
            ViewSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
            if (switcher != null) {
                id = ViewIds.bottom_fragment_container;
                FragmentContainerView bottomFragmentContainer = ViewBindings.findChildViewById(rootView, id);
                if (bottomFragmentContainer != null) {
                    id = ViewIds.pager;
                    ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
                    if (pager != null) {
                        return new FragmentPagerBinding((ConstraintLayout) rootView, topFragmentContainer, contentLayout, switcher, bottomFragmentContainer, pager);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
