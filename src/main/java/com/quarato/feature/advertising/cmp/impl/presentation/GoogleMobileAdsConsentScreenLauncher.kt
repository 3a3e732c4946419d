/*
 * Starts the consent flow for a request and exposes its progress as a state flow. Each invoke sets
 * the state to Launching, then copies every event from the consent source for the request's host
 * into the state. When the request's lifecycle owner is destroyed, the state becomes Dismissed.
 */
package com.quarato.feature.advertising.cmp.impl.presentation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import bn.ScreenLauncher
import cn.ScreenRequest
import hr.ConsentState
import ir.ParentScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import lr.ConsentSource
import zm.debug

internal class GoogleMobileAdsConsentScreenLauncher(
    private val consentSource: ConsentSource
) : ScreenLauncher<ParentScreen, ScreenRequest> {

    /**
     * The state starts as Idle and is shared across every invoke, so it always holds the latest
     * launch, event or dismissal.
     */
    private val state = MutableStateFlow<ConsentState>(value = ConsentState.Idle)

    val consentState: StateFlow<ConsentState> = state.asStateFlow()

    override fun invoke(parent: ParentScreen, request: ScreenRequest) {
        debug { "launching Google Mobile Ads Consent screen using $request" }

        // Every invoke adds a new observer to the lifecycle of the request's owner.
        request
            .lifecycleOwner
            .lifecycle
            .addObserver(
                object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        debug { "Google Mobile Ads Consent screen parent screen destroyed: $request" }

                        state.update { ConsentState.Dismissed }
                    }
                }
            )

        state.update { ConsentState.Launching }

        // Collection runs in the owner's lifecycle scope, so events stop being copied once that
        // owner is destroyed.
        consentSource
            .events(request.host)
            .onEach { event ->
                state.update { event }

                debug { "Google Mobile Ads Consent screen event: $event" }
            }
            .launchIn(scope = request.lifecycleOwner.lifecycleScope)
    }

}
