/*
 * Binds the form_layout screen, a ConstraintLayout with a button, a checkbox, two edit fields, an
 * image, seven text views and a divider. It also holds two included layouts, a toolbar and a card,
 * each wrapped in its own nested binding. inflate produces the view tree and passes its root to
 * bind, which checks the children one at a time in a fixed order, each lookup nested inside the
 * previous success. Only when all fifteen lookups succeed is the binding built; otherwise a
 * NullPointerException names the first missing ID.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import res.Layouts;

import res.ViewIds;

public final class FormBinding implements ViewBinding {
    /**
     * Nested binding for the included card; the card's own image and text are reached through this
     * field, not through FormBinding's image field.
     */
    public final CardBinding cardLayout;
    public final MaterialButton button;
    public final AppCompatCheckBox checkbox;
    public final View divider;
    public final AppCompatTextView footerText;
    public final AppCompatImageView image;
    public final AppCompatEditText input1;
    public final AppCompatEditText input2;
    public final AppCompatTextView labelText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView titleText;
    public final ToolbarBinding toolbarLayout;
    public final AppCompatTextView valueText;
    private final ConstraintLayout root;
    public final AppCompatTextView statusText;
    public final AppCompatTextView hintText;

    /**
     * Parameter order differs from field declaration order. bind passes the seven text views in
     * the order title, subtitle, label, value, hint, status, footer, so adding a view means
     * keeping the call and this signature aligned.
     */
    private FormBinding(ConstraintLayout rootView, MaterialButton button, AppCompatCheckBox checkbox, AppCompatEditText input1, AppCompatEditText input2, AppCompatImageView image, ToolbarBinding toolbarLayout, CardBinding cardLayout, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView labelText, AppCompatTextView valueView, AppCompatTextView hintText, AppCompatTextView statusText, AppCompatTextView footerText, View divider) {
        this.root = rootView;
        this.button = button;
        this.checkbox = checkbox;
        this.input1 = input1;
        this.input2 = input2;
        this.image = image;
        this.toolbarLayout = toolbarLayout;
        this.cardLayout = cardLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.labelText = labelText;
        this.valueText = valueView;
        this.hintText = hintText;
        this.statusText = statusText;
        this.footerText = footerText;
        this.divider = divider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * The view is inflated unattached so the returned View is the form root; when attachToParent
     * is true it is added to parent afterwards, and parent must then be non-null.
     */
    public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(Layouts.form_layout, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public static FormBinding bind(View rootView) {
        // id is reassigned before every lookup, so at the throw it holds the ID that failed: if
        // everything through input2 is found but image is missing, the message names image.
        int id = ViewIds.button;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (materialButton != null) {
            id = ViewIds.checkbox;
            AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
            if (appCompatCheckBox != null) {
                id = ViewIds.input1;
                AppCompatEditText appCompatEditText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
                if (appCompatEditText != null) {
                    id = ViewIds.input2;
                    AppCompatEditText appCompatEditText2 = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
                    if (appCompatEditText2 != null) {
                        id = ViewIds.image;
                        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                        if (appCompatImageView != null) {
                            id = ViewIds.toolbar_layout;
                            View toolbarView = ViewBindings.findChildViewById(rootView, id);
                            if (toolbarView != null) {
                                // Binding the toolbar here can throw for the toolbar's own missing
                                // children before card_layout and the later IDs are checked, so
                                // the reported ID may belong to the included layout.
                                ToolbarBinding bind = ToolbarBinding.bind(toolbarView);
                                id = ViewIds.card_layout;
                                View view = ViewBindings.findChildViewById(rootView, id);
                                if (view != null) {
                                    // CardBinding.bind casts the found view to CardView, so the
                                    // view with card_layout must itself be a CardView, not a
                                    // wrapper around one.
                                    CardBinding bind2 = CardBinding.bind(view);
                                    id = ViewIds.title_text;
                                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (appCompatTextView2 != null) {
                                        id = ViewIds.subtitle_text;
                                        AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (appCompatTextView3 != null) {
                                            id = ViewIds.label_text;
                                            AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (appCompatTextView4 != null) {
                                                id = ViewIds.value_text;
                                                AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                if (appCompatTextView5 != null) {
                                                    id = ViewIds.hint_text;
                                                    AppCompatTextView appCompatTextView6 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (appCompatTextView6 != null) {
                                                        id = ViewIds.status_text;
                                                        AppCompatTextView appCompatTextView7 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (appCompatTextView7 != null) {
                                                            id = ViewIds.footer_text;
                                                            AppCompatTextView appCompatTextView8 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (appCompatTextView8 != null) {
                                                                id = ViewIds.divider;
                                                                // The divider is accepted as any View type; it is
                                                                // the last check, so reaching the constructor means
                                                                // all fifteen required children exist.
                                                                View divider = ViewBindings.findChildViewById(rootView, id);
                                                                if (divider != null) {
                                                                    // The root cast requires the form root to be a
                                                                    // ConstraintLayout; any other root type throws
                                                                    // ClassCastException even when every child was
                                                                    // found.
                                                                    return new FormBinding((ConstraintLayout) rootView, materialButton, appCompatCheckBox, appCompatEditText, appCompatEditText2, appCompatImageView, bind, bind2, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatTextView5, appCompatTextView6, appCompatTextView7, appCompatTextView8, divider);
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
            }
        }
        // getResourceName turns the numeric ID into its full resource name for the message, so a
        // failure reads as a named view rather than a number.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
