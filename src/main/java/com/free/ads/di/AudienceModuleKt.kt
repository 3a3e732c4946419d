/*
 * Builds a Koin module for the audience feature; the loader is registered with weakSingle rather
 * than single, and each constructor argument is resolved from the graph.
 */
package com.free.ads.di

import audiencedata.AudienceLoaderImpl
import audiencedomain.AudienceLoader
import audienceanalytics.AudienceAnalytics
import org.koin.core.module.Module
import org.koin.dsl.module
import adsconfig.AdsConfig
import weakdefinition.weakSingle

fun audienceModule(): Module = module {
    weakSingle<AudienceLoader> { AudienceLoaderImpl(get()) }
    single { AudienceAnalytics() }
    // The ads config comes from its own create factory, called once by the singleton.
    single { AdsConfig.create() }
}
