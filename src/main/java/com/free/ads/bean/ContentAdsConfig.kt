/*
 * Models the remote ad configuration, a status code defaulting to normal plus an optional ad list,
 * decoded and encoded through a caller-supplied Json.
 */
package com.free.ads.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class ContentAdsConfig(
	@SerialName(value = "app_status")
	var appStatus:Int = APP_STATUS_NORMAL,
	@SerialName(value = "ads_list")
	var adsList:List<ContentAdsBean>? = null
) {
	
	companion object{
		const val APP_STATUS_NORMAL = 0
		const val APP_STATUS_PAUSED_STILL_CAN_USE = 1
		const val APP_STATUS_PAUSED = 2
		
		/**
		 * Throws on malformed JSON, and on unknown keys unless json ignores them.
		 */
		fun decode(json:Json,string: String): ContentAdsConfig =
			json.decodeFromString(serializer(),string)
		
		fun encodeToString(json:Json,config:ContentAdsConfig):String =
			json.encodeToString(serializer(),config)
	}
	
}
