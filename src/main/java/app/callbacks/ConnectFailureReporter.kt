/*
 * Sends a BelnoViaFailed analytics event through the ConnectionSource. It reads the country code
 * from the provider's flow first, then adds VPN country and host params only when those server
 * fields are non-empty.
 */
package app.callbacks

import analytics3.Event
import analytics3.NameValidator
import analytics3.Param
import app.connect3.Server
import logging.ConnectionSource
import app.mapping2.LazyProvider
import kotlinx.coroutines.flow.first

/**
 * Reports a failed connect as a BelnoViaFailed event. The country_code param is always added
 * first.
 */
class ConnectFailureReporter(
    private val clientProvider: LazyProvider,
    private val sender: ConnectionSource,
) : Repository {

    override suspend fun execute(subject: Server?) {
        val errorName = NameValidator.validateName("BelnoViaFailed")
        val extras = buildList<Param> {
            val countryName = NameValidator.validateName("country_code")
            // Suspends until the flow emits its first value; if the flow completes without
            // emitting, first() throws and no event is sent.
            val countryParam = Param.ofString(countryName, clientProvider().first())
            add(countryParam)

            // A null subject throws here, after the country code has already been read; an empty
            // country or host skips its param.
            if (subject!!.country.isNotEmpty()) {
                val name = NameValidator.validateName("vpn_country")
                val param = Param.ofString(name, subject.country)
                add(param)
            }

            if (subject.host.isNotEmpty()) {
                val name = NameValidator.validateName("vpn_ip")
                val param = Param.ofString(name, subject.host)
                add(param)
            }
        }

        val error = Event.create(errorName, extras)
        sender.send(error)
    }

    companion object
}
