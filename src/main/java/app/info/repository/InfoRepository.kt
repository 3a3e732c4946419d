/*
 * Builds the MetricsMetadata for a ServerDetails command by reading one value from each of several
 * flows and passing them, with the command, to RequestFactory.create. handle awaits its inputs one
 * after another: platform info, the current time, network types, carrier info, the network change
 * and the server list meta. Each helper suspends until its flow emits once, then casts that value,
 * so a flow that never emits blocks handle and a value of another type throws ClassCastException.
 * No state is kept between calls.
 */
package app.info.repository

import app.callbacks.Handler2
import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.flow4.Fetcher
import app.handler.ContextHolder
import app.model2.ServersData
import app.net.builder.RequestFactory
import app.state6.StateSupplier
import app.time3.CurrentTimeContext
import app.vpn.connection.PreConnectionParams
import domain.CarrierInfoSupplier
import ip.entities.IpInfo
import kotlinx.coroutines.flow.first
import serverlogs.entity.CarrierInfo
import serverlogs.entity.MetricsMetadata
import serverlogs.entity.NetworkChange
import serverlogs.entity.NetworkTypes
import serverlogs.entity.ServerDetails
import serverlogs.entity.ServerListDetails

private class InfoRepository(
    private val requestFactory: RequestFactory,
    private val timeSource: CurrentTimeContext,
    private val ispProvider: CarrierInfoSupplier,
    private val systemInfoProvider: StateSupplier,
    private val contextWrapper: ContextHolder,
    private val platformInfoFactory: Fetcher,
) : Handler2 {

    /**
     * The platform is always the literal "android", and the version is the SDK code as a decimal
     * string, so an sdkCode of 34 becomes "34".
     */
    override suspend fun handle(command: ServerDetails): MetricsMetadata {
        val requestFactory = requestFactory
        val platform = "android"
        val systemInfo = systemInfoProvider()
            .first() as platform.PlatformInfo
        val version = systemInfo.version
            .sdkCode
            .toString()
        // The current time is converted with toVpnTimestamp before it is passed to the factory.
        val now = timeSource.currentTimeFactory()
            .toVpnTimestamp()
        val networkTypes = fetchNetworkInformation()
        val isp = fetchISP()
        val subscriptionInfo = fetchSubscriptionInformation()
        val serverlistInfo = fetchServerListInformation()
        // The command is passed between the network change and the server list details, so keep
        // this argument order when the factory signature changes.
        return requestFactory.create(platform, version, now, networkTypes, isp, subscriptionInfo, command, serverlistInfo)
    }

    /**
     * Copies the four network-owner fields of the first IpInfo the supplier emits into a
     * CarrierInfo.
     */
    private suspend fun fetchISP(): CarrierInfo {
        val ip = ispProvider()
            .first() as IpInfo
        return CarrierInfo(
            asNumber = ip.asNumber,
            isp = ip.isp,
            connectionType = ip.connectionType,
            geoNameId = ip.geoNameId
        )
    }

    /**
     * Reads only the before and after network types from the first connection params emitted.
     */
    private suspend fun fetchNetworkInformation(): NetworkTypes {
        val networkParams = contextWrapper.getContext()
            .first() as PreConnectionParams
        return NetworkTypes(
            networkStateBeforeConnection = networkParams.networkTypePreConnection.value,
            networkStateAfterConnection = networkParams.networkTypePostConnection.value
        )
    }

    /**
     * Collects the context flow again rather than reusing the value read for NetworkTypes, and
     * adds the flag telling whether the network changed during connection.
     */
    private suspend fun fetchSubscriptionInformation(): NetworkChange {
        val networkParams = contextWrapper.getContext()
            .first() as PreConnectionParams
        // from gets the network type before connecting and to the type after.
        return NetworkChange(
            occurred = networkParams.networkChangedDuringConnection,
            from = networkParams.networkTypePreConnection.value,
            to = networkParams.networkTypePostConnection.value
        )
    }

    /**
     * Takes the first ServersState from the store and maps the four version and timestamp fields
     * of its list meta.
     */
    private suspend fun fetchServerListInformation(): ServerListDetails {
        val serverState = platformInfoFactory
            .fetch<ServersState>(ServersDataStore.instance)
            .first() as ServersState
        // The stored list's meta: the bundled list's or the fetched one's (the empty list's before any load).
        val releaseInfo = (serverState.serversData.data as ServersData).meta
        return ServerListDetails(
            version = releaseInfo.configVersion,
            rulesVersion = releaseInfo.rulesVersion,
            serviceRulesVersion = releaseInfo.serviceRulesVersion,
            generationTimestamp = releaseInfo.generationTimestamp
        )
    }

    companion object
}
