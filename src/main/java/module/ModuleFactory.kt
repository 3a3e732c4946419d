package module

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import uri.Decoder
import uri.Encoder
import uri.create

/**
 * Koin module providing [Decoder] and [Encoder] factories.
 */
fun createModule(): Module = module {
    // factoryOf builds a new instance on every injection; nothing is shared between consumers.
    factoryOf(Decoder.Companion::create)
    factoryOf(Encoder.Companion::create)
}
