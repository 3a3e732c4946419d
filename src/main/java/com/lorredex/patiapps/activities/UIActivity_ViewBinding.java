/*
 * Binds a UIActivity's views and click handlers from a root view, and later releases them. The
 * constructor finds each required view by id, casts it to the expected widget type and stores it
 * in the activity's fields. It also attaches debounced click listeners to the connect image and
 * the server chooser, which forward to the activity's handler methods. The two clickable views are
 * also kept here so unbind can detach their listeners. unbind is meant to run once after
 * construction; a second call throws.
 */
package com.lorredex.patiapps.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorredex.patiapps.R;

public class UIActivity_ViewBinding implements Unbinder {
    public UIActivity target;
    /**
     * Kept only so unbind can remove the click listener; currentServerView serves the same purpose
     * for the server chooser.
     */
    public View imgConnectView;
    public View currentServerView;

    @UiThread
    public UIActivity_ViewBinding(UIActivity target2) {
        // Uses the window's decor view as the lookup root, so the activity's content must already
        // be set, or the required lookups fail.
        this(target2, target2.getWindow().getDecorView());
    }

    @UiThread
    public UIActivity_ViewBinding(final UIActivity target2, View source) {
        this.target = target2;
        target2.server_ip = Utils.findRequiredViewAsType(source, R.id.server_ip, "field 'server_ip'", TextView.class);
        // Fetched as a plain View first because it is both a field and a click target; the
        // description names both so a missing id gives a clear error.
        View e = Utils.findRequiredView(source, R.id.img_connect, "field 'img_connect' and method 'onConnectBtnClick'");
        target2.img_connect = Utils.castView(e, R.id.img_connect, "field 'img_connect'", ImageView.class);
        this.imgConnectView = e;
        // The debouncing listener suppresses rapid repeated clicks before calling doClick.
        e.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target2.onConnectBtnClick(p0);
            }
        });
        target2.connectionStateTextView = Utils.findRequiredViewAsType(source, R.id.connection_state_textview, "field 'connectionStateTextView'", TextView.class);
        View e2 = Utils.findRequiredView(source, R.id.choose_server_button, "field 'currentServerBtn' and method 'onServerChooserClick'");
        target2.currentServerBtn = Utils.castView(e2, R.id.choose_server_button, "field 'currentServerBtn'", LinearLayout.class);
        this.currentServerView = e2;
        e2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target2.onServerChooserClick(p0);
            }
        });
        target2.selectedServerTextView = Utils.findRequiredViewAsType(source, R.id.country_ip, "field 'selectedServerTextView'", TextView.class);
        target2.country_flag = Utils.findRequiredViewAsType(source, R.id.country_flag_imgview, "field 'country_flag'", ImageView.class);
        target2.uploading_speed_textview = Utils.findRequiredViewAsType(source, R.id.uploading_speed_textview, "field 'uploading_speed_textview'", TextView.class);
        target2.downloading_speed_textview = Utils.findRequiredViewAsType(source, R.id.downloading_speed_textview, "field 'downloading_speed_textview'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UIActivity target2 = this.target;
        // A null target means unbind already ran; otherwise every bound field is cleared so the
        // activity stops holding view references.
        if (target2 != null) {
            this.target = null;
            target2.server_ip = null;
            target2.img_connect = null;
            target2.connectionStateTextView = null;
            target2.currentServerBtn = null;
            target2.selectedServerTextView = null;
            target2.country_flag = null;
            target2.uploading_speed_textview = null;
            target2.downloading_speed_textview = null;
            // The listener is removed before the reference is dropped so the view can no longer
            // call back into the activity.
            this.imgConnectView.setOnClickListener(null);
            this.imgConnectView = null;
            this.currentServerView.setOnClickListener(null);
            this.currentServerView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
