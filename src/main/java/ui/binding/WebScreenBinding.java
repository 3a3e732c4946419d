/*
 * Binds the web screen layout, a ConstraintLayout root holding thirteen required children such as
 * the web view, refresh layout, search field and progress indicator. bind looks them up one by one
 * in a fixed order; the first absent view ends the chain and throws an exception naming it, so a
 * binding either has every field set or is never created. There is no inflate method, so the root
 * must be inflated elsewhere and passed in. Unlike the pager binding, contentLayout here is a
 * separate child looked up by its own id.
 */
package ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import ui.resources.ViewIds;

public final class WebScreenBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout.
     */
    private final ConstraintLayout root;
    public final ImageView imageTop;
    public final RecyclerView recyclerView;
    public final ImageView imageStart;
    public final ImageView imageEnd;
    public final ConstraintLayout contentLayout;
    /**
     * Only a plain View is required for the divider, so any view type at that id binds.
     */
    public final View divider;
    public final EditText searchField;
    public final LinearProgressIndicator progressIndicator;
    public final TextView statusText;
    public final ConstraintLayout emptyLayout;
    public final ViewSwitcher switcher;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    public final android.webkit.WebView webView;

    private WebScreenBinding(ConstraintLayout root, ImageView imageTop, RecyclerView recyclerView, ImageView imageStart, ImageView imageEnd, ConstraintLayout contentLayout, View divider, EditText searchField, LinearProgressIndicator progressIndicator, TextView statusText, ConstraintLayout emptyLayout, ViewSwitcher switcher, androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout, android.webkit.WebView webView) {
        this.root = root;
        this.imageTop = imageTop;
        this.recyclerView = recyclerView;
        this.imageStart = imageStart;
        this.imageEnd = imageEnd;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.searchField = searchField;
        this.progressIndicator = progressIndicator;
        this.statusText = statusText;
        this.emptyLayout = emptyLayout;
        this.switcher = switcher;
        this.refreshLayout = refreshLayout;
        this.webView = webView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static WebScreenBinding bind(View rootView) {
        // Each step overwrites id before its lookup, so at the throw id is the first id that was
        // not found. For example, if the search field is missing, the six earlier lookups succeed,
        // id becomes ViewIds.search_field, and the message ends with that id's resource name.
        int id = ViewIds.image_top;
        ImageView imageTop = ViewBindings.findChildViewById(rootView, id);
        if (imageTop != null) {
            id = ViewIds.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = ViewIds.image_start;
                ImageView imageStart = ViewBindings.findChildViewById(rootView, id);
                if (imageStart != null) {
                    id = ViewIds.image_end;
                    ImageView imageEnd = ViewBindings.findChildViewById(rootView, id);
                    if (imageEnd != null) {
                        id = ViewIds.content_layout;
                        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                        if (contentLayout != null) {
                            id = ViewIds.divider;
                            // findChildViewById returns null when the id is absent, which is what
                            // drives each nested check.
                            View divider = ViewBindings.findChildViewById(rootView, id);
                            if (divider != null) {
                                id = ViewIds.search_field;
                                EditText searchField = ViewBindings.findChildViewById(rootView, id);
                                if (searchField != null) {
                                    id = ViewIds.progress_indicator;
                                    // A Material LinearProgressIndicator is required, not a plain
                                    // ProgressBar; a different view type at this id would fail the
                                    // cast on assignment from the generic lookup.
                                    LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
                                    if (progressIndicator != null) {
                                        id = ViewIds.status_text;
                                        TextView statusText = ViewBindings.findChildViewById(rootView, id);
                                        if (statusText != null) {
                                            id = ViewIds.empty_layout;
                                            ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (emptyLayout != null) {
                                                // The switcher is looked up by the web_switcher id,
                                                // distinct from the pager_switcher id used in the
                                                // pager binding.
                                                id = ViewIds.web_switcher;
                                                ViewSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
                                                if (switcher != null) {
                                                    id = ViewIds.refresh_layout;
                                                    androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
                                                    if (refreshLayout != null) {
                                                        id = ViewIds.web_view;
                                                        // The web view is the last lookup, so it is bound
                                                        // only after every other child is confirmed present.
                                                        android.webkit.WebView webView = ViewBindings.findChildViewById(rootView, id);
                                                        if (webView != null) {
                                                            // Reached only after all thirteen lookups succeed;
                                                            // the root cast throws ClassCastException if the
                                                            // view is not a ConstraintLayout.
                                                            return new WebScreenBinding((ConstraintLayout) rootView, imageTop, recyclerView, imageStart, imageEnd, contentLayout, divider, searchField, progressIndicator, statusText, emptyLayout, switcher, refreshLayout, webView);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The exception type is NullPointerException, matching the other bindings here, so callers
        // can catch one type for any missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
