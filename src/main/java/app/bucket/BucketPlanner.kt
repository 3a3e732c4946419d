/*
 * Splits servers into the user's country and all others, each sorted by ascending distanceKm, then
 * cuts them into percentage buckets and draws a random count from each. A caller passes the
 * partitionByName result to assignBuckets, then the buckets to planBuckets. In assignBuckets the
 * first percent sizes a first bucket taken only from user-country servers, counted against all
 * servers. The remaining percents are rescaled to sum near 100 and split what is left,
 * user-country leftovers first. The class holds no state between calls.
 */
package app.bucket

import app.connect3.Server
import feature.ping.PingServerKeys
import feature.ping.SplitServers
import logging.LogLevel2
import logging.LogMessage
import logging.log
import kotlin.math.ceil
import kotlin.math.roundToInt

class BucketPlanner {

    fun partitionByName(
        serverList: List<Server>,
        userCountry: String,
    ): SplitServers {

        val user = serverList
            .filter { it.country.equals(userCountry, ignoreCase = true) }
            .sortedWith(ItemKeyComparator())

        val others = serverList
            .filterNot { it.country.equals(userCountry, ignoreCase = true) }
            .sortedWith(SecondaryItemKeyComparator())

        return SplitServers(
            userCountryServers = user,
            otherCountryServers = others,
        )
    }

    /**
     * Example with 3 user and 7 other servers and percents [20,50,30]: the first bucket is 2 user
     * servers, and the rest rescale to [63,38]. The remaining 8 servers split at ceil(8*0.63)=6
     * and min(ceil(8*1.01),8)=8, giving buckets of 6 and 2. Empty buckets are dropped, so later
     * indexes can shift.
     */
    fun assignBuckets(
        itemSet: SplitServers,
        fullPercents: List<Int>,
    ): List<List<Server>> {

        val totalSize =
            itemSet.userCountryServers.size + itemSet.otherCountryServers.size

        val userServers = limitByPercent(
            percents = fullPercents,
            splitServers = itemSet,
            itemSize = totalSize,
        )

        var percents = fullPercents
        // With no user-country servers, the first percent is not used for a user bucket, so the
        // full list still applies to every server.
        if (userServers.isNotEmpty()) {
            percents = toPercentages(fullPercents)
        }

        val otherServers =
            (itemSet.userCountryServers - userServers.toSet()) +
                    itemSet.otherCountryServers

        val middle = splitIntoBuckets(
            percents = percents,
            otherServers = otherServers,
        )

        return (listOf(userServers) + middle).filter { it.isNotEmpty() }
    }

    /**
     * Разбивает по процентам со смещением.
     */
    private fun splitIntoBuckets(
        percents: List<Int>,
        otherServers: List<Server>,
    ): List<List<Server>> {

        val buckets = mutableListOf<List<Server>>()
        val base = otherServers.size
        var prev = 0
        var accumulator = 0.0

        percents.forEach {
            accumulator += it.toDouble()
            // Bounds come from the running total, so rounding up in one bucket does not add up
            // over later buckets; the bound is capped at the list size.
            var bound = ceil(base * (accumulator / 100)).toInt()

            if (otherServers.size < bound) {
                bound = otherServers.size
            }

            val page = otherServers.subList(prev, bound)
            buckets += page
            prev = bound
        }

        // The last bucket also takes any servers left past the final bound.
        if (buckets.isNotEmpty() && prev < base) {
            buckets[buckets.size - 1] = buckets.last() + otherServers.subList(prev, base)
        }

        // An empty percents list yields the whole input as one bucket.
        if (buckets.isEmpty()) buckets += otherServers

        return buckets
    }

    /**
     * Первый bucket = первый процент от общего числа серверов, взятый из userCountryServers.
     */
    private fun limitByPercent(
        percents: List<Int>,
        splitServers: SplitServers,
        itemSize: Int,
    ): List<Server> {

        // If any user-country servers exist, percents needs at least one entry, because first()
        // throws on an empty list.
        if (splitServers.userCountryServers.isEmpty()) return emptyList()

        val firstSize = ceil(itemSize * (percents.first().toFloat() / 100f)).toInt()
        val limit = if (splitServers.userCountryServers.size < firstSize)
            splitServers.userCountryServers.size
        else
            firstSize

        return splitServers.userCountryServers.subList(0, limit)
    }

    /**
     * Отбрасывает первый процент, остальные пересчитывает как долю от их суммы * 100.
     */
    private fun toPercentages(percents: List<Int>): List<Int> {
        // With only one percent this is empty, so splitIntoBuckets returns every remaining server
        // as a single bucket.
        val trimmed = percents.subList(1, percents.size)
        val total = trimmed.sum()

        return trimmed.map {
            (it.toFloat() / total * 100).roundToInt()
        }
    }

    /**
     * Случайно перемешивает каждый bucket и оставляет в нём заданное число серверов.
     */
    fun planBuckets(
        buckets: List<List<Server>>,
        percents: List<Int>,
    ): List<Server> = buckets.mapIndexed { index, bucket ->

        val keys = percents[index]

        // Each percents entry is used here as a server count, not a share, and there must be at
        // least as many entries as buckets. A bucket with fewer servers than its count is kept
        // whole and keeps its order.
        val trimmed = if (keys > bucket.size)
            bucket
        else {
            bucket.shuffled().take(keys)
        }

        // Debug log
        log(LogLevel2.DEBUG, PingServerKeys.key) {
            LogMessage.Text(
                "bucketRandom_${index + 1}:\n" + trimmed.joinToString("\n") { it.toSummary() }
            )
        }

        trimmed

    }.flatten()

    /**
     * Orders by ascending distanceKm, and a null argument throws through !!.
     */
    class ItemKeyComparator : Comparator<Server> {
        override fun compare(o1: Server?, o2: Server?): Int {
            val leftDistance = o1!!.distanceKm
            val rightDistance = o2!!.distanceKm
            return compareValues(leftDistance, rightDistance)
        }
    }

    /**
     * Compares in the same way as ItemKeyComparator.
     */
    class SecondaryItemKeyComparator : Comparator<Server> {
        override fun compare(o1: Server?, o2: Server?): Int {
            val leftDistance = o1!!.distanceKm
            val rightDistance = o2!!.distanceKm
            return compareValues(leftDistance, rightDistance)
        }
    }

}
