/*
 * Reads the connected Wi-Fi's SSID only when location access allows it, and returns null
 * otherwise. A SecurityException during the read is logged and also gives null.
 */
package app.connection6

import android.content.Context
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableStateFlow
import logging.Logger
import wifi.SsidFormatter

internal class WifiSsidProvider(
	private val context: Context
) : ConsentRepository {
	private val permissionFlow = MutableStateFlow(false)

	override suspend fun loadConsent(): String? {
		// Stays null when location is not granted or the read throws.
		var ssid: String? = null

		if (isLocationGranted()) {
			try {
				val wifiManager =
					context
						.applicationContext
						.getSystemService(Context.WIFI_SERVICE) as WifiManager

				val info = wifiManager.connectionInfo
				// A null connectionInfo passes null into SsidFormatter.clean rather than failing
				// here.
				ssid = SsidFormatter.clean(info?.ssid)
			} catch (e: SecurityException) {
				Logger.e(this, e, SsidErrorMessage)
			}
		}

		return ssid
	}

	suspend fun isLocationGranted(): Boolean {
		// Below Android Q no permission check is made, so the SSID is always read there.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
			return true
		}

		return saveConsent()
	}

	/**
	 * From Android Q on, returns true only when ACCESS_FINE_LOCATION is granted.
	 */
	override suspend fun saveConsent(): Boolean {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
			return true
		}

		return ContextCompat.checkSelfPermission(
			context,
			android.Manifest.permission.ACCESS_FINE_LOCATION
		) == android.content.pm.PackageManager.PERMISSION_GRANTED
	}
}
