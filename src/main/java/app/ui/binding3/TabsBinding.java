/*
 * Binds the tabs layout, a LinearLayout holding a TabLayout, a Toolbar and a ViewPager, to typed
 * fields. inflate passes a null parent and no attaching to inflateAttach, which inflates the
 * layout and calls bind. bind looks up the three children in order and throws, naming the first
 * one that is missing.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;
import res.Layouts;

public final class TabsBinding implements ViewBinding {

    private final LinearLayout rootLayout;
    public final TabLayout tabLayout;
    public final Toolbar toolbar;
    public final ViewPager viewPager;

    private TabsBinding(LinearLayout rootLayout, TabLayout tabLayout, Toolbar toolbar, ViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * For a view to be placed later: nothing is attached, and no parent layout params apply.
     */
    @NonNull
    public static TabsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static TabsBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the LinearLayout itself is returned rather than parent;
        // attachToParent true then needs a non-null parent for addView.
        View view = inflater.inflate(Layouts.tabs, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static TabsBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the error.
        int id;
        // A null lookup breaks to the throw, with id left at that lookup. For example, if both
        // tabLayout and viewPager are absent, only Ids.tabLayout is reported, because it is
        // checked first.
        missingId:
        {
            id = Ids.tabLayout;
            // A view with this id that is not a TabLayout throws ClassCastException here rather
            // than being reported as missing.
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = Ids.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = Ids.viewPager;
            ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // All three children were found; the root cast throws ClassCastException if the layout
            // root is not a LinearLayout.
            return new TabsBinding((LinearLayout) rootView, tabLayout, toolbar, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
