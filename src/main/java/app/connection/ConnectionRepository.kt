package app.connection

import android.content.Context
import android.telephony.TelephonyManager
import app.deferred.CarrierDetails
import app.deferred.MobileCarrier
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn

/** Reads the mobile carrier from the telephony service, once while it has collectors. */
class ConnectionRepository(
    private val connectivityMonitor: Context,
    private val scope: CoroutineScope,
) {
    val carrier: Flow<MobileCarrier> = flow { emit(read()) }
        .shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)

    private fun read(): MobileCarrier {
        val telephony = connectivityMonitor.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return MobileCarrier(
            carrierName = telephony?.networkOperatorName.orEmpty(),
            carrierDetails = CarrierDetails(
                sccOperator = telephony?.simCountryIso.toCountryCode(),
                // A CDMA network does not give a reliable network country.
                sccNetwork = telephony?.takeIf { it.phoneType != TelephonyManager.PHONE_TYPE_CDMA }
                    ?.networkCountryIso.toCountryCode(),
            ),
        )
    }

    // Only two-letter codes count; they are upper-cased whatever the device language.
    private fun String?.toCountryCode(): String =
        this?.takeIf { it.length == 2 }?.uppercase(Locale.ENGLISH).orEmpty()
}
