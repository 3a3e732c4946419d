package app.deferred

/** The device's mobile carrier: its name and the country codes of its SIM and network. */
data class MobileCarrier(
    val carrierName: String,
    val carrierDetails: CarrierDetails,
) {
    /** No SIM card gives an operator (the eSIM tag of [app.analytics2.EsimCompatibilityUpdater]). */
    fun hasNoPhysicalSim(): Boolean = carrierDetails.sccOperator.isEmpty()
}

/** Upper-case two-letter country codes of the SIM operator and of the network; empty if unknown. */
data class CarrierDetails(
    val sccOperator: String,
    val sccNetwork: String,
)
