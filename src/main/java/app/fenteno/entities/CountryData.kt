/*
 * Serializable record pairing a country string with an integer threshold, both required.
 */
package app.fenteno.entities

import kotlinx.serialization.Serializable

@Serializable
data class CountryData(val country:String, val threshold:Int){
    companion object
}
