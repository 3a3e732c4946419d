package app.account

import app.vpn4.RequestExecutor
import help.entities.TicketState

fun interface UploadHandler {
    /**
     * The ticket state is handed to the implementation, which answers whether it was taken.
     */
    suspend fun handle(appReport: TicketState): Result<Boolean>

    companion object {
        /**
         * Each call wraps the given executor in a new NetworkRequestSender, with no sharing.
         */
        fun create(diagnosticDataSource: RequestExecutor): UploadHandler = NetworkRequestSender(diagnosticDataSource)
    }
}
