/*
 * Supplies the default ping policy, built once when the file's class loads, from fixed buckets and
 * the location catalog.
 */
@file:JvmName("PolicyDefaults")

package app.geo2

import feature.ping.PingBucket
import feature.ping.PingData
import feature.ping.WeightPercent

/**
 * The four listed buckets' weights add up to 100 (20+30+25+25); the separate fifth bucket carries
 * weight 5 on its own.
 */
val defaultPolicy: PingData = PingData(
    listOf(
        PingBucket(15, WeightPercent(20)),
        PingBucket(15, WeightPercent(30)),
        PingBucket(15, WeightPercent(25)),
        PingBucket(15, WeightPercent(25)),
    ),
    PingBucket(20, WeightPercent(5)),
    LocationCatalog.getLocations(),
)
