package app.foreground

import app.lifecycle5.AppVisibility
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's visibility, now and as it changes. The decompiled Java copy (`ResultSupplier.java`, out) has a factory
 * for a `SourceSupplier` over an `app.sources.FlowSource` that is nowhere.
 */
fun interface ResultSupplier {
    operator fun invoke(): StateFlow<AppVisibility>
}
