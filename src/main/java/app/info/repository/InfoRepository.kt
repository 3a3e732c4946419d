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
     * Builds one report request from the first value of each source flow. first() suspends until a
     * value arrives and throws NoSuchElementException if the flow ends empty.
     */
    override suspend fun handle(command: ServerDetails): Any? {
        val requestFactory = requestFactory
        val platform = "android"
        // Each cast throws ClassCastException if a source emits a different type.
        val systemInfo = systemInfoProvider()
            .first() as platform.PlatformInfo
        val version = systemInfo.version
            .value
            .toString()
        val now = timeSource.currentTimeFactory()
            .toVpnTimestamp()
        val networkTypes = fetchNetworkInformation()
        val isp = fetchISP()
        val subscriptionInfo = fetchSubscriptionInformation()
        val serverlistInfo = fetchServerListInformation()
        return requestFactory.create(
            platform = platform,
            platformVersion = version,
            now = now,
            networkTypes = networkTypes,
            isp = isp,
            subscriptionInfo = subscriptionInfo,
            serverlistInfo = serverlistInfo,
            tunnelInfo = command
        )
    }

    private suspend fun fetchISP(): CarrierInfo {
        val ip = ispProvider()
            .first() as IpInfo
        return CarrierInfo(
            carrier = ip.asNumber,
            name = ip.isp,
            networkType = ip.connectionType,
            geoNameId = ip.geoNameId
        )
    }

    private suspend fun fetchNetworkInformation(): NetworkTypes {
        // Each fetch collects the context again, so the two network reads can come from different
        // emissions.
        val networkParams = contextWrapper.getContext()
            .first() as PreConnectionParams
        return NetworkTypes(
            networkType = networkParams.networkTypePreConnection.value,
            changedDuringConnection = networkParams.networkTypePostConnection.value
        )
    }

    private suspend fun fetchSubscriptionInformation(): NetworkChange {
        val networkParams = contextWrapper.getContext()
            .first() as PreConnectionParams
        // headerInfo gets the network type before connecting and requestInfo the type after.
        return NetworkChange(
            networkChanged = networkParams.isNetworkChangedDuringConnection,
            headerInfo = networkParams.networkTypePreConnection.value,
            requestInfo = networkParams.networkTypePostConnection.value
        )
    }

    private suspend fun fetchServerListInformation(): ServerListDetails {
        val serverState = platformInfoFactory
            .fetch(ServersDataStore.instance)
            .first() as ServersState
        // If the server list failed to load, getOrThrow rethrows its error and the whole handle
        // call fails.
        val releaseInfo = (serverState.serversData.getOrThrow() as ServersData).meta
        return ServerListDetails(
            configVersion = releaseInfo.configVersion,
            configRefreshVersion = releaseInfo.rulesVersion,
            serverListRefreshVersion = releaseInfo.serviceRulesVersion,
            generationTime = releaseInfo.generationTimestamp
        )
    }

    companion object
}
