package app.lifecycle5

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.foreground.ResultSupplier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Whether the app is on the screen. */
enum class AppVisibility { Foreground, Background }

/** The app's visibility, from the process lifecycle: Foreground from its start to its stop. */
class AppVisibilitySource(
    lifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get(),
) : ResultSupplier<StateFlow<AppVisibility>>, DefaultLifecycleObserver {
    private val visibility = MutableStateFlow(AppVisibility.Background)

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun invoke(): StateFlow<AppVisibility> = visibility

    override fun onStart(owner: LifecycleOwner) {
        visibility.value = AppVisibility.Foreground
    }

    override fun onStop(owner: LifecycleOwner) {
        visibility.value = AppVisibility.Background
    }
}
