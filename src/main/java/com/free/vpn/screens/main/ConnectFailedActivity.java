/*
 * Shows a connection-error screen that records an analytics event when its views are set up and
 * reacts to two buttons. One button closes the screen; the other opens the server list through the
 * router. The router is resolved lazily from Koin with a navigation host built around this
 * activity, so it is created only on the first change-server tap.
 */
package com.free.vpn.screens.main;

import kotlin.Lazy;

import kotlin.collections.CollectionsKt;

import org.koin.core.parameter.ParametersHolder;

import binding.ActivityBinding;

import org.koin.java.KoinJavaComponent;

import analytics.AnalyticsTracker;

import app.ui.serverlist.ServerListScreen;

import android.view.LayoutInflater;
import android.view.View;

import com.quarato.base.uikit.activity.BaseBindingActivity;

import kotlin.jvm.functions.Function1;

import app.router.ActionLogger;
import app.router.Router;

import navigation.host.FragmentNavHost;

public class ConnectFailedActivity extends BaseBindingActivity<ActivityBinding> implements View.OnClickListener {

	/**
	 * Koin calls createNavigationArgs only when the router is first resolved, passing a
	 * FragmentNavHost that wraps this activity as the router's parameter.
	 */
	private final Lazy<Router> router = KoinJavaComponent.inject(Router.class, null, this::createNavigationArgs);

	private ParametersHolder createNavigationArgs() {
		return new ParametersHolder(CollectionsKt.mutableListOf(new FragmentNavHost(this)), null);
	}

	private final Lazy<AnalyticsTracker> analytics = KoinJavaComponent.inject(AnalyticsTracker.class);

	@Override
	public Function1<LayoutInflater, ActivityBinding> getBindingInflater() {
		return ActivityBinding::inflate;
	}

	@Override
	public void setupViews() {
		analytics.getValue().track("show_connection_error_screen");
		// Both buttons share this activity as their listener, and onClick tells them apart by view
		// id.
		findViewById(2131427674).setOnClickListener(this);
		findViewById(2131427742).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == 2131427742) {
			analytics.getValue().track("user_tap_connection_error_message_close");
			finish();
		} else if (id == 2131427674) {
			analytics.getValue().track("user_tap_connection_error_change_server");
			router.getValue().navigate(new ActionLogger(ServerListScreen.instance));
		}
	}
}
