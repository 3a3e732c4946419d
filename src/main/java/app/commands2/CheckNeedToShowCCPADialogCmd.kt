/*
 * Decides from token validation, region, consent-form state and a permission result whether the
 * CCPA dialog should be shown, and emits a ShowCCPADialogMsg when that decision becomes true.
 * Handler2.createState removes repeats from each input flow, turns the permission data into an
 * IGNORED flag, and passes all four into combine4 with shouldShowDialog. Repeated and false
 * decisions are then dropped. For each remaining true, it reads the consent store once and records
 * whether a consent form is showing.
 */
package app.commands2

import filters.StateProvider
import app.consent.OnCancel
import app.consent.OnComplete
import app.dialog.flow.StateGetter
import app.events5.StateFactory
import app.velvevio.combine4
import app.messages2.ShowCCPADialogMsg
import app.permission3.PermissionData
import app.permission6.PermissionResult
import app.store.ConsentStore
import ccpa.TokenValidationResult
import consent.admob.ConsentFormState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

data object CheckNeedToShowCCPADialogCmd : AppCommand {
    class Handler2(
        private val consentStore: ConsentStore,
        private val ccpaConfig: StateProvider,
        private val regionProvider: StateGetter,
        private val dialogFlowFactory: OnCancel,
        private val stateProvider: OnComplete
    ) : StateFactory<CheckNeedToShowCCPADialogCmd> {
        /**
         * Checks run in order and the first to fail returns false: empty data from
         * dialogFlowFactory, a consent form on screen, or a token that is not Success. Outside the
         * region the answer is true whatever isIgnored is. Inside it, a Success token with an
         * IGNORED permission gives true and any other permission result gives false.
         */
        private suspend fun shouldShowDialog(tokenResult: TokenValidationResult, isInRegion: Boolean, consentFormState: ConsentFormState, isIgnored: Boolean): Boolean {
            // Reads only the first value on each call, so the token is read again every time the
            // decision is recomputed.
            val token = dialogFlowFactory.invoke().first()
            if (token.data.isEmpty()) return false
            if (consentFormState is ConsentFormState.ConsentFormCurrentlyShowing) return false
            if (tokenResult !is TokenValidationResult.Success) return false
            if (!isInRegion) return true
            return isIgnored
        }

        override fun createState(action: CheckNeedToShowCCPADialogCmd): Flow<ShowCCPADialogMsg> = flow {
            @Suppress("UNCHECKED_CAST")
            val tokenFlow = (stateProvider.invoke() as Flow<TokenValidationResult>).distinctUntilChanged()
            val regionFlow = regionProvider.invoke().distinctUntilChanged()
            val consentFormStateFlow = consentStore.getState().distinctUntilChanged()
            val ccpaConfigFlow = ccpaConfig.invoke().distinctUntilChanged()
            val permissionDataFlow = object : Flow<Boolean> {
                override suspend fun collect(collector: FlowCollector<Boolean>) {
                    // Maps each permission update to true only when its result is IGNORED.
                    ccpaConfigFlow.collect { permissionData: PermissionData -> collector.emit(permissionData.result == PermissionResult.IGNORED) }
                }
            }
            // Because repeats are removed, consecutive true decisions collapse, and only a first
            // true or a change from false to true reaches the filter below.
            val isIgnoredFlow = combine4(tokenFlow, regionFlow, consentFormStateFlow, permissionDataFlow) {
                tokenResult: TokenValidationResult,
                isInRegion: Boolean,
                consentFormState: ConsentFormState,
                isIgnored: Boolean ->
                shouldShowDialog(tokenResult, isInRegion, consentFormState, isIgnored)
            }.distinctUntilChanged()
            val filteredIsIgnored = object : Flow<Boolean> {
                override suspend fun collect(collector: FlowCollector<Boolean>) {
                    isIgnoredFlow.collect { value -> if (value) collector.emit(value) }
                }
            }
            val resultFlow = object : Flow<ShowCCPADialogMsg> {
                override suspend fun collect(collector: FlowCollector<ShowCCPADialogMsg>) {
                    filteredIsIgnored.collect { isIgnored ->
                        val consentStoreState = consentStore.getState().first()
                        val isConsentFormShowing = consentStoreState is ConsentFormState.ConsentFormCurrentlyShowing
                        collector.emit(ShowCCPADialogMsg(isConsentFormShowing))
                    }
                }
            }
            emitAll(resultFlow)
        }
    }
}
