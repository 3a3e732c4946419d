package navtest

import android.os.Bundle
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.router.*
import args.BundleArgsMapper
import di3.BackNavigationModuleFactory
import events.createNamed
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lifecycle.binding.FragmentHelper
import navigation.host.CongratulationView
import navigation.host.ContextNavHost
import navigation.host.FragmentNavHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.bind
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

object Home : BannerContent
data class Dlg(val x: Int) : Marker
class TestDialog : DialogFragment()
class HostActivity : FragmentActivity(), CongratulationView {
    override val router: Router by lazy { GlobalContext.get().get<Router> { parametersOf(FragmentNavHost(this)) } }
}

@RunWith(RobolectricTestRunner::class)
class RouterRuntimeTest {
    val seen = mutableListOf<String>()

    @After fun tearDown() { stopKoin() }

    private fun start() {
        startKoin {
            modules(di3.createModule(), module {
                BackNavigationModuleFactory.registerSingleton(this, Home::class) {
                    NavigationDispatcher.Companion.createPartial(
                        ReplaceHandler { d, _ -> seen += "forward $d" },
                        PushHandler { d, _ -> seen += "back $d" },
                        RouteHandler { d, _ -> seen += "replace $d" })
                }
                BackNavigationModuleFactory.registerSingleton(this, Dlg::class) {
                    TestDialog::class.createNamed<Dlg, TestDialog>(resultBundle = { bundleOf("v" to it) }) { s, d -> seen += "setup $s" }
                }
                single(org.koin.core.qualifier.TypeQualifier(Dlg::class)) {
                    ScreenSpec(Dlg::class, { true }, BundleArgsMapper { it.getInt("v") })
                } bind ScreenSpec::class
            })
        }
    }

    @Test fun appRouter() {
        start()
        val app = RuntimeEnvironment.getApplication()
        val router = GlobalContext.get().get<Router> { parametersOf(ContextNavHost(app, ProcessLifecycleOwner.get()), Home) }
        router.navigate(ActionLogger(Home))
        router.navigate(BannerContentWrapper(Home))
        router.navigate(NavigationActions.getDefaultHandler())
        assertEquals(listOf("forward $Home", "replace $Home", "back $Home"), seen)
    }

    @Test fun dialogResult() {
        start()
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val results = mutableListOf<Any?>()
        activity.router.getResult(Dlg::class).onEach { results += it }.launchIn(activity.lifecycleScope)
        activity.router.navigate(ActionLogger(Dlg(1)))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(TestDialog::class.java.name) as TestDialog
        assertEquals(true, dialog.isAdded)
        FragmentHelper.routerOf(dialog).navigate(BackFrom.WithResult(Dlg(1), 42))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>(42), results)
        assertEquals(listOf("setup ${Dlg(1)}"), seen)
    }
}
