package logger2

import com.free.allconnect.logger.presentation.activity.LoggerActivity
import app.feature.base.AbstractFeature
import app.events2.FlowFactory
import di3.registerSingleton as registerFeature
import org.koin.core.module.Module as ModuleBuilder

/** The log screen's route: the connect button's long press opens it while the debug screen's log window switch is on. */
object LoggerScreen : AbstractFeature()

/**
 * Registers the LoggerActivity flow as an AbstractFeature.
 */
fun registerLogger(builder: ModuleBuilder) {
    builder.registerFeature(AbstractFeature::class) { FlowFactory.createFromKClassSimple(LoggerActivity::class) }
}
