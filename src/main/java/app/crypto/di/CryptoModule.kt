/*
 * Defines a Koin module that wires cipher configuration, cipher factories and byte transformers
 * under named qualifiers. It also builds a singleton CacheStore whose key providers each receive a
 * multiplatform ByteTransformer.
 */
package app.crypto.di

import org.koin.android.ext.koin.androidContext
import app.prefs.Preferences as CacheStore
import security.crypto.CipherFactory
import security.crypto.KeyConfigMapper
import cipher.CipherConfig
import app.di4.ServiceModule
import cryptostore.CryptoStoreImpl
import app.crypto3.BackupKeyProvider
import app.crypto3.MasterKeyProvider
import org.koin.dsl.module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import app.crypto.ByteTransformer
import app.crypto2.createDefault as default

internal val multiplatformQualifier: Qualifier = named("multiplatform")

internal val cryptoQualifier: Qualifier = named("multiplatformCryptoQualifier")

internal fun cryptoModule() = module {
    // Register definitions for the crypto qualifier
    ServiceModule.registerDefinitions(this, cryptoQualifier)

    // There is one shared store. Each key provider gets its own ByteTransformer, passed as a Koin
    // parameter.
    single<CacheStore> {
        val context = androidContext()
        CryptoStoreImpl(
            get<MasterKeyProvider>(parameters = { parametersOf(get<ByteTransformer>(multiplatformQualifier)) }),
            get<BackupKeyProvider>(parameters = { parametersOf(get<ByteTransformer>(multiplatformQualifier)) }),
            context,
        )
    }

    // CipherConfig under the multiplatform qualifier
    single<CipherConfig>(multiplatformQualifier) {
        CipherConfig("multiplatform", "CIPHER_KEY_PLACEHOLDER", "AES", "CBC", "PKCS7Padding")
    }

    // CipherFactory under the multiplatform qualifier
    factory<CipherFactory>(multiplatformQualifier) {
        // This is a factory, so every request builds a new CipherFactory from the shared config.
        CipherFactory.factory.create(
            get<CipherConfig>(multiplatformQualifier),
            get<KeyConfigMapper>()
        )
    }

    // ByteTransformer under the multiplatform qualifier
    factory<ByteTransformer>(multiplatformQualifier) {
        // This takes the CipherFactory bound under cryptoQualifier, not the multiplatform one
        // above. Each request yields a new transformer.
        ByteTransformer.default(
            cipherFactory = get<CipherFactory>(cryptoQualifier)
        )
    }
}
