/*
 * Decides whether the ads consent flow may start for an input string. A true first value from
 * mainFlowFactory's flow fails immediately. Next, checkOnce must report true. Only then does
 * cmpFlow.load() run, and its Result is returned as is.
 */
package app.consent2

import app.consent.exceptions.ConsentNotSupportedNonEuException
import app.consent.exceptions.ConsentNotSupportedVipException
import logging.LogLevel2
import logging.LogMessage.LogEventMessage
import logging.log
import advertising.ConsentFlowProvider as EuUserSupplier
import app.subscription3.DeeplinkSource as VipStatusSupplier
import kotlinx.coroutines.flow.first

class ConsentHandler(
    private val vipCheck: Handler2,
    private val cmpFlowFactory: EuUserSupplier,
    private val mainFlowFactory: VipStatusSupplier,
    private val cmpFlow: Provider
) : Invoker {
    override suspend fun invoke(input: String): Result<Unit> {
        val vipStatus = mainFlowFactory()
        // Only the first emitted value is read, and first() suspends until one arrives.
        if (vipStatus.first()) {
            log(LogLevel2.DEBUG) {
                LogEventMessage("vip user detected, google mobile ads consent not supported for vip user \u26D4\uFE0F")
            }
            return Result.failure(ConsentNotSupportedVipException.INSTANCE)
        }

        // A false result gives a failure without ever touching cmpFlow.
        val isEuUser = checkOnce(input)
        if (!isEuUser) {
            log(LogLevel2.DEBUG) {
                LogEventMessage("google mobile ads consent not supported for non-EU user \u26D4\uFE0F")
            }
            return Result.failure(ConsentNotSupportedNonEuException.INSTANCE)
        }
        log(LogLevel2.DEBUG) {
            LogEventMessage("starting google mobile ads consent flow for EU user \uD83D\uDFE1")
        }
        return cmpFlow.load()
    }

    /**
     * A true vipCheck on the input returns at once, so cmpFlowFactory's flow is never created.
     * Otherwise the first value of that flow decides the outcome.
     */
    private suspend fun checkOnce(input: String): Boolean {
        if (vipCheck(input)){
            return true
        }
        val cmpFlow = cmpFlowFactory()
        return cmpFlow.first()
    }

}
