package logmodel

import androidx.lifecycle.ViewModel
import domain.LocalSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The IKEv2 log tab's view model: the device's current public IP, from the stored IP info. */
class IkeLogViewModel(private val ipInfo: LocalSource) : ViewModel() {
    fun currentIp(): Flow<String> = ipInfo().map { it?.data?.ip.orEmpty() }
}
