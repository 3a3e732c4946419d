package serverlocations

import android.provider.Settings
import backend.Backend
import java.nio.file.Path
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import security.crypto.KeyBytesSupplier

/**
 * The backend stand-in on a free port for each test, which the program reaches through `backend.url`; Koin, which the
 * Application started, is stopped after it. The device has the ANDROID_ID that the program's requests name; with
 * [programKey], the stand-in encrypts under the program's native key.
 */
class BackendRule(private val programKey: Boolean = true) : ExternalResource() {
    lateinit var server: Backend

    override fun before() { server = startBackend(programKey) }

    override fun after() {
        stopBackend(server)
        stopKoin()
    }

    fun down(path: String) = server.down(path)

    fun up(path: String) = server.up(path)
}

fun startBackend(programKey: Boolean = true): Backend {
    Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
    val key = if (programKey) GlobalContext.get().get<KeyBytesSupplier>().invoke() as ByteArray else null
    val backend = Backend(Path.of("stubs/backend/backend-data.txt"), key).start(0)
    System.setProperty("backend.url", "http://127.0.0.1:${backend.port()}")
    return backend
}

fun stopBackend(backend: Backend) {
    System.clearProperty("backend.url")
    backend.stop()
}
