/*
 * Binds a layout that holds a nested toolbar and a fragment container, and can also inflate that
 * layout itself. inflate loads the layout resource, attaches it to the parent if asked, and passes
 * the root to bind. bind looks up the toolbar and the container by id and throws on the first one
 * missing. The toolbar view is wrapped through ToolbarBinding.bind, so its own inner views must
 * also exist.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.resources.ResourceIds;
import app.ui.resources.ViewIds;

public final class FragmentContainerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ToolbarBinding toolbarSection;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final ConstraintLayout contentLayout;

    private FragmentContainerBinding(@NonNull final ConstraintLayout rootLayout,
        @NonNull final ToolbarBinding toolbarSection,
        @NonNull final FragmentContainerView fragmentContainer,
        @NonNull final ConstraintLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.toolbarSection = toolbarSection;
        this.fragmentContainer = fragmentContainer;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentContainerBinding bind(@NonNull final View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = ViewIds.TOOLBAR_SECTION;
            View toolbarSection = ViewBindings.findChildViewById(rootView, id);
            if (toolbarSection == null) {
                break missingId;
            }
            // The found view is handed to ToolbarBinding.bind, and an exception from there about a
            // missing inner view passes up unchanged rather than through this method's error path.
            ToolbarBinding binding_toolbarSection = ToolbarBinding.bind(toolbarSection);

            id = ViewIds.FRAGMENT_CONTAINER;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // contentLayout needs no lookup: it is the root itself, so this field and getRoot
            // return the same view.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            return new FragmentContainerBinding((ConstraintLayout) rootView, binding_toolbarSection, fragmentContainer, contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentContainerBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates with no parent, so the layout params of the root in the layout XML are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContainerBinding inflate(@NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToParent is passed as false here and the view is added by hand afterwards, so
        // parent must be non-null whenever attachToParent is true, or addView throws
        // NullPointerException.
        View root = inflater.inflate(ResourceIds.ID_SERVER_LIST, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return FragmentContainerBinding.bind(root);
    }
}
