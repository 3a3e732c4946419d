package com.free.ads.click.presentation.startup;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.p0_2;
import androidx.lifecycle.q_2;
import androidx.lifecycle.w_2;

import cz.i0_2;

/**
 * invoke() registers this observer. It reacts only to ON_STOP.
 */
public final class ManageAppOnRestartSettingsAction implements pk.a_2, w_2 {
	private final b3.a_2 appSettings;

	public ManageAppOnRestartSettingsAction(b3.a_2 appSettings) {
		this.appSettings = appSettings;
	}

	public void registerLifecycleObserver() {
		p0_2.i.a().getLifecycle().a(this);
	}

	@Override
	public Object invoke() {
		registerLifecycleObserver();
		return i0_2.a;
	}

	@Override
	public void onStateChanged(a0_2 source, q_2.a_2 event) {
		switch (event) {
			case ON_STOP:
				applyOnStopSettings();
				break;
			default:
				break;
		}

	}

	private void applyOnStopSettings() {
		// g() is read before h() and c() run, so the branch uses the value from before those
		// calls.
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
