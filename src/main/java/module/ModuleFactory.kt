package module

import app.uri.Decoder
import app.uri.Decoders
import app.uri.Encoder
import app.uri.Encoders
import org.koin.dsl.module
import org.koin.core.module.Module

/**
 * Koin module providing [Decoder] and [Encoder] factories.
 */
fun createModule(): Module = module {
    // factory builds a new instance on every injection; nothing is shared between consumers.
    factory<Decoder> { Decoders.decoder(Decoder.FACTORY) }
    factory<Encoder> { Encoders.encoder(Encoder.FACTORY) }
}
