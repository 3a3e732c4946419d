/*
 * When invoked, registers with the process-wide lifecycle so that each ON_STOP of the whole app
 * runs applyOnStopSettings against the b3.a_2 settings; all other events are ignored.
 */
package com.free.ads.click.presentation.startup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import kotlin.Unit;

public final class ManageAppOnRestartSettingsAction implements pk.a_2, LifecycleEventObserver {
	private final b3.a_2 appSettings;

	public ManageAppOnRestartSettingsAction(b3.a_2 appSettings) {
		this.appSettings = appSettings;
	}

	public void registerLifecycleObserver() {
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
	}

	@Override
	public Object invoke() {
		registerLifecycleObserver();
		return Unit.INSTANCE;
	}

	@Override
	public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
		switch (event) {
			case ON_STOP:
				applyOnStopSettings();
				break;
			default:
				break;
		}

	}

	private void applyOnStopSettings() {
		// Read before h() and c() run, so the branch uses the value as it stood when the stop
		// arrived.
		boolean showAdAfterExit = appSettings.g();
		appSettings.h();
		appSettings.c();
		if (showAdAfterExit) {
			appSettings.d();
        } else {
			appSettings.e();
		}
	}
}
