package com.free.vpn.screens.main;

import lazy.Lazy;

import kotlin.collections.CollectionsKt;

import parameters.Args;

import binding.ActivityBinding;

import di.Resolver;

import inject.Injection;

import analytics.AnalyticsTracker;

import navigation.ServerListNavigation;

import android.view.LayoutInflater;
import android.view.View;

import com.quarato.base.uikit.activity.BaseBindingActivity;

import kotlin.jvm.functions.Function1;

import router.Commands;
import app.router.Router;

import navigation.host.FragmentNavHost;

public class ConnectFailedActivity extends BaseBindingActivity<ActivityBinding> implements View.OnClickListener {

	/**
	 * The router is built lazily on first use, with a RouterConfig tied to this activity, so
	 * navigation runs from this screen.
	 */
	private final Lazy<Router> router = Resolver.resolve(Router.class, null, this::createNavigationArgs);

	private Args createNavigationArgs() {
		return new Args(CollectionsKt.listOf(new FragmentNavHost(this)), null);
	}

	private final Lazy<AnalyticsTracker> analytics = Injection.inject(this, AnalyticsTracker.class);

	@Override
	public Function1<LayoutInflater, ActivityBinding> getBindingInflater() {
		return ActivityBinding::inflate;
	}

	@Override
	public void initView() {
		// Logs the error-screen impression before the two buttons get their listener.
		analytics.getValue().track("show_connection_error_screen");
		findViewById(2131427674).setOnClickListener(this);
		findViewById(2131427742).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Both buttons share this listener and the view id picks the action; clicks from any other
		// id do nothing.
		int id = view.getId();

		if (id == 2131427742) {
			analytics.getValue().track("user_tap_connection_error_message_close");
			finish();
		} else if (id == 2131427674) {
			analytics.getValue().track("user_tap_connection_error_change_server");
			router.getValue().navigate(Commands.forward(ServerListNavigation.SERVER_LIST));
		}
	}
}
