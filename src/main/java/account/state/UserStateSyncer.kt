/*
 * Turns a user-state map into a validated analytics event, sends it to userStateStore, then passes
 * the raw key and map to syncService.
 */
package account.state

import analytics3.AnalyticsExtras.factory.validateExtras
import analytics3.AnalyticsStringData
import analytics3.Event
import analytics3.NameValidator
import analytics3.Param
import logging.ConnectionSource
import invocation.Invocation

class UserStateSyncer(
    private val userStateStore: ConnectionSource,
    private val syncService: Invocation,
) {
    suspend fun syncUserState(symmetricKey: String, userState: Map<String, String>) {
        val req = buildUserStateRequest(symmetricKey, userState)
        // send runs before invoke; if send throws, syncService is not called.
        userStateStore.send(req)
        syncService.invoke(symmetricKey, userState)
    }

    private fun buildUserStateRequest(symmetricKey: String, userState: Map<String, String>): Event {
        // Each entry becomes one string Param, in the map's iteration order, with a validated name
        // and length-checked value; the list goes through validateExtras, and the validated
        // symmetricKey names the event.
        val userStateAsParamList = arrayListOf<Param>()
        for (entry in userState) {
            val param = Param.ofString(
                NameValidator.validateName(entry.key),
                AnalyticsStringData.checkLength(entry.value),
            )
            userStateAsParamList.add(param)
        }
        val eventName = NameValidator.validateName(symmetricKey)
        val validatedParams = userStateAsParamList.validateExtras()
        return Event.factory.create(eventName, validatedParams)
    }
}
