/*
 * Turns a native-ads check command into a flow that emits one message. It first waits until the
 * consent source emits false. It then resolves banner content and position through the checkout
 * runner, reads the first status and deeplink values, and packs all four into a
 * NeedToShowNativeAdsMsg. The handler delegates Transformer to the injected transformer, which is
 * how applyTransformList is available inside the banner callback.
 */
package app.commands2

import app.checkout.CheckoutRunner
import app.consent.OnConfirm
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.messages2.NeedToShowNativeAdsMsg
import app.subscription3.DeeplinkSource
import app.transform.applyTransformList
import app.transform.Transformer
import banner.BannerSource
import banner.SubscriptionBannerConfig
import banner.Position
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import logging.Logger
import status.StatusSource
import uri.Uri as Uri2

class CheckNeedToShowNativeAdsCmdHandler(
	private val checkoutRunner: CheckoutRunner,
	private val deeplinkSource: DeeplinkSource,
	private val statusSource: StatusSource,
	private val onConfirm: OnConfirm,
	private val transformer: Transformer
) : StateFactory<Action2>, Transformer by transformer {
	// Suspends until the consent flow reports that no waiting is needed
	private suspend fun waitForCcpa() {
		Logger<CheckNeedToShowNativeAdsCmdHandler>().logInfo { "checking if need to wait for the CCPA token validation 🔴" }
		// firstOrNull stops collecting at the first false; if the flow ends with only true values,
		// it returns null and the method still returns.
		onConfirm().onEach {
			Logger<CheckNeedToShowNativeAdsCmdHandler>().logInfo { "should wait for the CCPA token validation: $it" }
		}.firstOrNull { !it }

		Logger<CheckNeedToShowNativeAdsCmdHandler>().logInfo { "CCPA token validation awaited 🟢" }
	}

	@Suppress("UNCHECKED_CAST")
	private suspend fun loadBannerConfig(): Pair<Uri2, Position> {
		val onReceiveParams: suspend (Any?) -> Any? = {
			val config = it as SubscriptionBannerConfig
			config.mainContent to applyTransformList(config.mainPosition).first()
		}
		// Fallback result: empty content at the bottom position.
		val onInAppDisabled: suspend (Any?) -> Any? = { Uri2.empty to Position.BOTTOM }
		return checkoutRunner.run(
			BannerSource,
			onReceiveParams as Function2<Any?, Any?, Any?>,
			onInAppDisabled as Function2<Any?, Any?, Any?>,
		) as Pair<Uri2, Position>
	}

	fun needToShowNativeAds(cmd: CheckNeedToShowNativeAdsCmd) = flow {
		waitForCcpa()

		val (uri, position) = loadBannerConfig()
		// first() suspends until a value arrives and throws if the flow completes without one.
		val isMultiplatformEnabled = statusSource.statusFlow().first()
		val isVipUser = deeplinkSource().first()

		val message = NeedToShowNativeAdsMsg(isVipUser, uri, position, isMultiplatformEnabled)

		emit(message)
	}

	override fun createState(a: Action2) = needToShowNativeAds(a as CheckNeedToShowNativeAdsCmd)
}
