package serverlocations

import android.content.res.AssetManager
import android.os.Looper
import android.widget.TextView
import app.crypto.ByteTransformer
import app.di25.serverCryptoQualifier
import app.res2.R
import app.router.ActionLogger
import app.ui.serverlist.ServerListScreen
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import com.quarato.feature.serverlist.presentation.ServerListActivity
import java.io.File
import java.net.URL
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The bundled server list: with the endpoint and its backup copy both down, the server location screen lists the
 * servers of the asset dump (here the test's own, encrypted under this run's key with the program's cipher), which
 * the servers' store holds from the start and the failed fetch leaves in place.
 */
@RunWith(RobolectricTestRunner::class)
class BundledServerListTest {
    @get:Rule val backend = BackendRule()

    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun withTheFetchFailingTheScreenListsTheBundledServers() {
        val app = RuntimeEnvironment.getApplication()
        backend.down("/be-data/v5/server_list")
        backend.down("/v5/sl/${md5("android_com.free.vpn_US.json")}")

        // The dump: the list's plain JSON (from a stand-in without a key) for the country, encrypted as the program's
        // server list is, under the package's hash, in an asset package added to the app's assets.
        val plain = startBackend(programKey = false)
        val json = URL("http://127.0.0.1:${plain.port()}/be-data/v5/server_list?platform=android&vip=true&region=US&app=com.free.vpn").readText()
        plain.stop()
        System.setProperty("backend.url", "http://127.0.0.1:${backend.server.port()}")
        val cipher = GlobalContext.get().get<ByteTransformer>(serverCryptoQualifier)
        val apk = File.createTempFile("dump", ".apk").apply { deleteOnExit() }
        ZipOutputStream(apk.outputStream()).use { zip ->
            fun put(name: String, text: String) {
                zip.putNextEntry(ZipEntry("assets/dump/$name"))
                zip.write(runBlocking { cipher.decode(text.toByteArray()) })
                zip.closeEntry()
            }
            put(md5(app.packageName), """{"US":"us-list"}""")
            put("us-list", json)
        }
        AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(app.assets, apk.path)

        val host = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        host.router.navigate(ActionLogger(ServerListScreen.instance))
        var opened: android.content.Intent? = null
        vpnengines.loopUntil { opened = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == ServerListActivity::class.java.name }; opened != null }
        val screen = Robolectric.buildActivity(ServerListActivity::class.java, opened).setup().get()

        var names = emptyList<String>()
        for (step in 0 until 900) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            names = serverRows(screen).map { it.findViewById<TextView>(R.id.s_server_name).text.toString() }
            if (names.isNotEmpty()) break
            Thread.sleep(100)
        }
        assertTrue(names.toString(), names.any { it.endsWith("us-newyork-1") })
    }
}
