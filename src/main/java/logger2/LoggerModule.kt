package logger2

import bindings.registerFeature
import com.free.allconnect.logger.presentation.activity.LoggerActivity
import app.feature.base.AbstractFeature
import app.events2.FlowFactory
import org.koin.core.module.Module as ModuleBuilder

/**
 * Registers the LoggerActivity flow as an AbstractFeature.
 */
fun registerLogger(builder: ModuleBuilder) {
    builder.registerFeature(AbstractFeature::class) { FlowFactory.createFromKClassSimple(LoggerActivity::class) }
}
