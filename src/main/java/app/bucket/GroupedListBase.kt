/*
 * Groups servers by country code and name into ServerGroup summaries, ordered so the lowest ping
 * comes first. The class has no instance members, and its only entry point is the companion
 * function.
 */
package app.bucket

import app.connect3.Server
import app.connect3.ServerGroup

/**
 * Вспомогательные нормализации для списков серверов.
 */
abstract class GroupedListBase {

    private object ItemIndexDiff {
        /**
         * Works by subtracting the two loads, so a negative result puts the lower load first.
         */
        fun compareLevels(left: Server, right: Server): Int {
            val leftLoad = left.load
            val rightLoad = right.load
            return leftLoad - rightLoad
        }
    }

    companion object {
        fun groupItems(list: List<Server>): List<ServerGroup> {
            // Kotlin's sortedWith is stable, so sorting by distance and then by ping orders by
            // ping, with distance breaking ties. The groups at the end use the same two passes.
            return list.groupBy { server: Server ->
                server.country to server.countryName
            }.map { (key: Pair<String, String>, servers: List<Server>) ->
                val sortedServers = servers.sortedWith(compareBy { server: Server -> server.distanceKm })
                    .sortedWith(compareBy { server: Server ->
                        server.pingTime
                    })
                // groupBy never makes an empty group, so every first() call here has an element.
                // The recommended ping and distance come from the group's top server, and load is
                // the group's minimum load.
                ServerGroup(
                    countryShortCode = key.first,
                    countryName = key.second,
                    items = sortedServers,
                    // нагрузка наименее загруженного сервера группы
                    load = sortedServers.sortedWith { left: Server, right: Server ->
                        ItemIndexDiff.compareLevels(
                            left,
                            right
                        )
                    }.first()
                        .load,
                    recommendedPingTime = sortedServers.first()
                        .pingTime,
                    hasPremiumItem = sortedServers.any { server: Server -> server.isPremium },
                    recommendedRegionKm = sortedServers.first()
                        .distanceKm
                )
            }.sortedWith(compareBy { it.recommendedRegionKm })
                .sortedWith(compareBy { it.recommendedPingTime })
        }
    }
}
