package viewmodel

import androidx.lifecycle.ViewModel
import domain.LocalSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The log tab's view model: the device's current public IP, from the stored IP info. */
class LogViewModel(private val ipInfo: LocalSource) : ViewModel() {
    fun currentIpFlow(): Flow<String> = ipInfo().map { it?.data?.ip.orEmpty() }
}
