/*
 * Holds one server entry that kotlinx.serialization reads and writes as JSON, with the JSON keys
 * country_name and alisa_name mapped to countryName and aliaName. The companion helpers take the
 * caller's Json instance, so options such as unknown-key handling come from the caller. Equality
 * and hashing use only host. An extension at the end builds a bean from a Server.
 */
package com.free.allconnect.bean

import android.widget.ImageView
import coil.load
import app.connect3.Server
import app.locale2.LanguageIndexer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import log.AppLogger

@Serializable
data class ServerBean(
    var load: Int = 0,
    var country:String="",
    @SerialName("country_name")
    var countryName:String = "",
    @SerialName("alisa_name")
    var aliaName:String = "",
    var host:String = "",
    var password:String="",
    var seeds:String="",
    var pingTime:Long = 0,
    var isPremium:Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes makes a null or a subclass unequal; equal beans share a host,
        // which keeps equals consistent with hashCode.
        if (other?.javaClass != ServerBean::class.java) return false
        return host == (other as ServerBean).host
    }

    override fun hashCode(): Int {
        return host.hashCode()
    }

    companion object {
        fun decode(json: Json,value:String):ServerBean{
            return json.decodeFromString<ServerBean>(value)
        }

        fun decodeList(json: Json,value:String):List<ServerBean>{
            return json.decodeFromString<List<ServerBean>>(value)
        }

        fun encodeToString(json: Json,data:ServerBean):String{
            return json.encodeToString(data)
        }

        fun encodeToString(json: Json,data:List<ServerBean>):String{
            return json.encodeToString(data)
        }
    }


    fun inflateCountryFlag(imageView: ImageView){
        val languageIndexer = LanguageIndexer(imageView.context)
        try {
            val index = languageIndexer.lookupIndex(country)
            // Any lookup or load exception is logged and replaced by the default flag resource.
            imageView.load(index)
        }catch (ex:Exception){
            AppLogger.w(ex)
            // fall back to the default flag image
            imageView.setImageResource(LanguageIndexer.defaultIndex())
        }
    }
}



 fun Server.toServerBean():ServerBean{
    // seeds is not copied, so it keeps its default, and pingTime is widened with toLong.
    return ServerBean(
        load = this.load,
        country = this.country,
        countryName = this.countryName,
        aliaName = this.aliasName,
        host = this.host,
        password = this.password,
        pingTime = this.pingTime.toLong(),
        isPremium = this.isPremium
    )
}
