package app.model2

data class SuccessLoadData(val serversData: ServersData, val loadStatuses: List<*>) :
    ServiceSource() {

    /**
     * The load statuses double as the service list this source exposes.
     */
    override val services: List<*>
        get() = loadStatuses
}
