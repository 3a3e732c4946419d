/*
 * Holds typed references to the named views of the settings form layout: a RelativeLayout root
 * with a header, three buttons, eight switches, three text inputs, a progress bar, a toolbar and a
 * footer. inflate and inflateAttach both end in bind. bind looks up each child by id in a fixed
 * order. It either builds the binding from all of them or throws, naming the first id it could not
 * find. The binding keeps nothing but these final references.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;
import res.Layouts;

public final class SettingsFormBinding implements ViewBinding {

    /**
     * Private, and reached only through getRoot, which returns it typed as RelativeLayout.
     */
    private final RelativeLayout rootLayout;
    public final TextView headerText;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final Button cancelButton;
    public final Switch firstSwitch;
    public final Switch secondSwitch;
    public final Switch thirdSwitch;
    public final Switch fourthSwitch;
    public final Switch fifthSwitch;
    public final Switch sixthSwitch;
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;
    public final ProgressBar progressBar;
    public final Switch seventhSwitch;
    public final Toolbar toolbar;
    public final TextView footerText;
    public final Switch eighthSwitch;

    /**
     * Only bind calls this, after every lookup has returned non-null, so no field is null. The
     * argument order must match bind's call exactly, because many parameters share a type and a
     * swapped pair would still compile.
     */
    private SettingsFormBinding(RelativeLayout rootLayout, TextView headerText, Button primaryButton,
                                Button secondaryButton, Button cancelButton,
                                Switch firstSwitch, Switch secondSwitch, Switch thirdSwitch,
                                Switch fourthSwitch,
                                Switch fifthSwitch, Switch sixthSwitch,
                                EditText firstInput, EditText secondInput, EditText thirdInput,
                                ProgressBar progressBar, Switch seventhSwitch,
                                Toolbar toolbar, TextView footerText, Switch eighthSwitch) {

        this.rootLayout = rootLayout;
        this.headerText = headerText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.cancelButton = cancelButton;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.thirdSwitch = thirdSwitch;
        this.fourthSwitch = fourthSwitch;
        this.fifthSwitch = fifthSwitch;
        this.sixthSwitch = sixthSwitch;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.progressBar = progressBar;
        this.seventhSwitch = seventhSwitch;
        this.toolbar = toolbar;
        this.footerText = footerText;
        this.eighthSwitch = eighthSwitch;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SettingsFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static SettingsFormBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the form's own root rather than parent, while a
        // non-null parent still supplies layout params.
        View view = inflater.inflate(Layouts.settingsForm, parent, false);
        // Attaching is done by hand, so attachToParent true with a null parent throws here.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /**
     * rootView must be an inflated settings form. The root is cast to RelativeLayout only after
     * all eighteen child lookups have succeeded.
     */
    @NonNull
    public static SettingsFormBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the error.
        int id;
        // The labeled block gives every failed lookup one exit. break skips the return and lands
        // on the throw below, with id still holding the id that came back null.
        missingId:
        {
            id = Ids.headerText;
            // A view found with this id but of another class fails the cast with
            // ClassCastException before the null check is reached.
            TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            // The lookups run in this fixed order, so when several views are missing, only the
            // earliest in this order is reported.
            id = Ids.primaryButton;
            Button primaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = Ids.secondaryButton;
            Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = Ids.cancelButton;
            Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = Ids.firstSwitch;
            Switch firstSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (firstSwitch == null) {
                break missingId;
            }

            id = Ids.secondSwitch;
            Switch secondSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (secondSwitch == null) {
                break missingId;
            }

            id = Ids.thirdSwitch;
            Switch thirdSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (thirdSwitch == null) {
                break missingId;
            }

            id = Ids.fourthSwitch;
            Switch fourthSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (fourthSwitch == null) {
                break missingId;
            }

            id = Ids.fifthSwitch;
            Switch fifthSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (fifthSwitch == null) {
                break missingId;
            }

            id = Ids.sixthSwitch;
            Switch sixthSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (sixthSwitch == null) {
                break missingId;
            }

            id = Ids.firstInput;
            EditText firstInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (firstInput == null) {
                break missingId;
            }

            id = Ids.secondInput;
            EditText secondInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (secondInput == null) {
                break missingId;
            }

            id = Ids.thirdInput;
            EditText thirdInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (thirdInput == null) {
                break missingId;
            }

            id = Ids.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = Ids.seventhSwitch;
            Switch seventhSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (seventhSwitch == null) {
                break missingId;
            }

            id = Ids.toolbar;
            // The cast is to the appcompat Toolbar, so the layout must declare that class or a
            // subclass for this id.
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = Ids.footerText;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = Ids.eighthSwitch;
            Switch eighthSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (eighthSwitch == null) {
                break missingId;
            }

            // Reached only when all eighteen locals are non-null. The root cast here is the last
            // check and throws ClassCastException if the root is not a RelativeLayout.
            return new SettingsFormBinding((RelativeLayout) rootView, headerText, primaryButton, secondaryButton, cancelButton,
                    firstSwitch, secondSwitch, thirdSwitch, fourthSwitch, fifthSwitch, sixthSwitch,
                    firstInput, secondInput, thirdInput, progressBar, seventhSwitch, toolbar, footerText, eighthSwitch);
        }
        // For example, if secondSwitch is absent, the header, the three buttons and firstSwitch
        // pass. id is left at Ids.secondSwitch, and the message ends with that id's full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as an unchecked exception at bind time instead of as a null
        // field that fails later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
