package viewmodel

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import baseutil.AppInfoProvider
import domain.LocalSource
import domain.UseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The debug screen's view model: the text that its Copy button copies, the app's version and the
 * device with the stored IP info, which it loads and stores anew when the screen opens.
 */
class DebugInfoViewModel(private val ipInfo: LocalSource, load: UseCase) : ViewModel() {
    init {
        viewModelScope.launch { load() }
    }

    fun getDebugText(): Flow<String> = ipInfo().map { cache ->
        buildString {
            append("app = ").append(AppInfoProvider.getPackageName()).append(' ').append(AppInfoProvider.getVersionName())
            append("\ndevice = ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append(" SDK ").append(Build.VERSION.SDK_INT)
            val info = cache?.data
            if (info != null) {
                append("\nip = ").append(info.ip).append(" country = ").append(info.countryCode)
                append("\nisp = ").append(info.isp)
            }
        }
    }
}
