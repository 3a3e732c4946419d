package app.crypto.di

import androidcontext.ScopeResolver
import cachestore.CacheStore
import security.crypto.CipherFactory
import security.crypto.KeyConfigMapper
import cipherconfig.CipherConfig
import app.di4.ServiceModule
import cryptostore.CryptoStoreImpl
import keyproviders.BackupKeyProvider
import keyproviders.MasterKeyProvider
import moduledsl.module
import parameters.ParametersFactory
import qualifier.Qualifier
import qualifier.QualifierFactory
import app.crypto.ByteTransformer
import transformext.default

internal val multiplatformQualifier: Qualifier = QualifierFactory.named("multiplatform")

internal val cryptoQualifier: Qualifier = QualifierFactory.named("multiplatformCryptoQualifier")

internal fun cryptoModule() = module {
    // Register definitions for the crypto qualifier
    ServiceModule.registerDefinitions(this, cryptoQualifier)

    // The master and backup key providers each resolve their own ByteTransformer, because that
    // definition is a factory that builds a new instance per get.
    single<CacheStore> {
        val context = ScopeResolver.androidContext(this)
        CryptoStoreImpl(
            get<MasterKeyProvider>(parameters = { ParametersFactory.params(get<ByteTransformer>(multiplatformQualifier)) }),
            get<BackupKeyProvider>(parameters = { ParametersFactory.params(get<ByteTransformer>(multiplatformQualifier)) }),
            context,
        )
    }

    // CipherConfig under the multiplatform qualifier
    single<CipherConfig>(multiplatformQualifier) {
        // As a single, every CipherFactory under this qualifier shares one configuration: AES in
        // CBC mode with PKCS7 padding.
        CipherConfig("multiplatform", "CIPHER_KEY_PLACEHOLDER", "AES", "CBC", "PKCS7Padding")
    }

    // CipherFactory under the multiplatform qualifier
    factory<CipherFactory>(multiplatformQualifier) {
        // As a factory, each resolution builds a new CipherFactory from the shared CipherConfig.
        CipherFactory.create(
            get<CipherConfig>(multiplatformQualifier),
            get<KeyConfigMapper>()
        )
    }

    // ByteTransformer under the multiplatform qualifier
    factory<ByteTransformer>(multiplatformQualifier) {
        ByteTransformer.default(
            cipherFactory = get<CipherFactory>(cryptoQualifier)
        )
    }
}
