/*
 * ButterKnife-style binding for ConnectActivity. The constructor looks up ip_server in the given
 * root view, which is the window's decor view by default, and stores it in the activity's
 * server_ip. unbind clears that field and the target. unbind may run only once; a second call
 * throws IllegalStateException.
 */
package com.lorredex.patiapps.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorredex.patiapps.R;

public class ConnectActivity_ViewBinding implements Unbinder {
    public ConnectActivity target;


    @UiThread
    public ConnectActivity_ViewBinding(ConnectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConnectActivity_ViewBinding(ConnectActivity target, View source) {
        this.target = target;

        target.server_ip = Utils.findRequiredViewAsType(source, R.id.ip_server, "field 'server_ip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConnectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.server_ip = null;
    }
}
