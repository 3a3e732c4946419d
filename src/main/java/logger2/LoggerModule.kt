package logger2

import com.free.allconnect.logger.presentation.activity.LoggerActivity
import app.feature.base.AbstractFeature
import app.events2.FlowFactory
import di3.registerSingleton as registerFeature
import org.koin.core.module.Module as ModuleBuilder

/**
 * Registers the LoggerActivity flow as an AbstractFeature.
 */
fun registerLogger(builder: ModuleBuilder) {
    builder.registerFeature(AbstractFeature::class) { FlowFactory.createFromKClassSimple(LoggerActivity::class) }
}
