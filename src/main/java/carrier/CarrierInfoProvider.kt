package carrier

/** The device's mobile carrier as a flow, under the name [app.analytics2.EsimCompatibilityUpdater] gives it. */
typealias CarrierInfoProvider = app.deferred.Deferred
