package viewmodel

import androidx.lifecycle.ViewModel
import domain.LocalSource
import domain.Repository
import domain.storedIpInfoLifetime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/** The log tab's view model: the device's current public IP, from the stored IP info (loaded again once it is old). */
class LogViewModel(private val ipInfo: LocalSource, private val refresh: Repository) : ViewModel() {
    fun currentIpFlow(): Flow<String> = flow { refresh(storedIpInfoLifetime); emitAll(ipInfo()) }.map { it?.data?.ip.orEmpty() }
}
