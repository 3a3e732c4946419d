package app.di4

import app.crypto.ByteTransformer
import app.crypto2.createDefault
import app.crypto3.Base64Decryptor
import app.crypto3.Base64Encryptor
import app.crypto3.Md5Hasher
import app.crypto3.BackupKeyProvider
import app.crypto3.MasterKeyProvider
import hashing.StringHasher
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.dsl.module
import cipher.CipherConfig
import security.crypto.CipherConfigProvider
import security.crypto.CipherFactory
import security.crypto.KeyBytesSupplier
import security.crypto.KeyConfigMapper
import security.crypto.LazyKeyProvider
import security.crypto.LegacyKeyBytesProvider
import security.crypto.SecretKeyCreator

// 서비스 모듈: Service 관련 의존성 주입 설정을 제공

/**
 * 기본 모듈 생성
 */
fun createModule(): Module =
    module {
        // 지연 초기화 키 제공자 등록
        factory<KeyConfigMapper> { LazyKeyProvider(androidContext()) }

        // 레거시 키 바이트 제공자 등록
        factory<KeyBytesSupplier> { LegacyKeyBytesProvider(androidContext()) }

        // 암호화 설정 제공자 등록
        factory { CipherConfigProvider(get()) }

        // 문자열 해시 생성기 등록
        factory<StringHasher> { Md5Hasher() }

        // 백업 키 제공자 등록 (ByteTransformer는 파라미터로 전달받음)
        factory<BackupKeyProvider> {
            // Resolving this needs a ByteTransformer passed as a Koin parameter; resolving without
            // one fails.
            Base64Encryptor(
                cipher = it.get<ByteTransformer>()
            )
        }

        // 마스터 키 제공자 등록 (ByteTransformer는 파라미터로 전달받음)
        factory<MasterKeyProvider> {
            // Like the backup provider, this needs a ByteTransformer passed as a parameter. Each
            // resolution builds a new decryptor.
            Base64Decryptor(
                cipher = it.get<ByteTransformer>()
            )
        }
    }

/**
 * 한정자로 구분되는 암호화 관련 정의 등록
 */
fun registerDefinitions(
    moduleBuilder: Module,
    qualifier: Qualifier
) {
    // Adds three factories to an existing module, all under one qualifier. Each qualifier
    // therefore gets its own config, cipher factory and transformer chain.
    moduleBuilder.apply {
        // 암호화 설정 정의
        factory<CipherConfig>(qualifier) {
            // The provider is resolved unqualified, so the module from createModule must also be
            // loaded. It is invoked again on every resolution.
            get<CipherConfigProvider>()
                .invoke()
        }

        // 암호화 팩토리 정의
        factory<CipherFactory>(qualifier) {
            // The config lookup must use the same qualifier. Otherwise this factory would pick up
            // another chain's config or fail to resolve.
            CipherFactory.factory.create(
                get<CipherConfig>(qualifier),
                SecretKeyCreator.instance
            )
        }

        // 바이트 변환기 정의
        factory<ByteTransformer>(qualifier) {
            // Because every link is a factory, each get builds a fresh CipherFactory and
            // CipherConfig underneath.
            ByteTransformer.createDefault(get<CipherFactory>(qualifier))
        }
    }
}

/** The definitions above under the name their callers use. */
object ServiceModule {
    fun registerDefinitions(module: Module, qualifier: Qualifier) =
        app.di4.registerDefinitions(moduleBuilder = module, qualifier = qualifier)
}
