package app.account

import app.vpn4.RequestExecutor
import help.entities.TicketState
import javax.inject.Inject

class NetworkRequestSender @Inject constructor(
    private val requestExecutor: RequestExecutor,
) : UploadHandler {

    // Passes the executor's result back to the caller
    override suspend fun handle(ticketState: TicketState) = requestExecutor.execute(ticketState)
}
