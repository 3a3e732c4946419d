/*
 * Holds servers split into those in the user's country and all others, with equality, hashing and
 * text form written by hand.
 */
package feature.ping

import app.connect3.Server

class SplitServers(
	val userCountryServers: List<Server>,
	val otherCountryServers: List<Server>
) {
	/**
	 * Both lists must hold equal servers in the same order.
	 */
	override fun equals(other: Any?) = other is SplitServers
		&& userCountryServers == other.userCountryServers
		&& otherCountryServers == other.otherCountryServers

	override fun hashCode(): Int {
		var result = userCountryServers.hashCode()
		result = 31 * result + otherCountryServers.hashCode()
		return result
	}

	override fun toString(): String {
		return "SplitServers(userCountryServers=$userCountryServers, otherCountryServers=$otherCountryServers)"
	}

}
