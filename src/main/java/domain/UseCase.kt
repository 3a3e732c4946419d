/*
 * Fetches and stores the IP info on the io dispatcher, with no check of the stored info's age,
 * returning the data source's Result.
 */
package domain

import app.network.source.DataSource
import dispatch.DispatcherProvider
import ip.entities.IpInfo
import kotlinx.coroutines.withContext

/** Loads the IP info and stores it. */
class UseCase(
    private val dataSource: DataSource<IpInfo>,
    private val dispatchers: DispatcherProvider,
) {
    suspend operator fun invoke(): Result<Unit> = withContext(dispatchers.io) { dataSource.fetchAsync() }
}
