/*
 * Carries notification display options; setting a new country code also replaces the flag drawable
 * with the one looked up for that code.
 */
package com.free.base.bean

import androidx.annotation.DrawableRes
import ka.CountryFlagUtils
import w9.FlagRes

data class NotificationBaseParam(
    /* 国家名称 */
    var countryName: String? = null,

    var extra: String? = null,

    /* 播放音频 + 震动 */
    var soundAndVibrate: Boolean? = null,

    @DrawableRes
    var countryFlagResId: Int = FlagRes.DEFAULT_FLAG,
) {
    var countryCode: String? = null
        set(value) {
            // Reassigning an equal code skips the lookup, so a flag assigned directly to
            // countryFlagResId is kept.
            if (field != value) {
                // 国家码改变重新更新国旗
                countryFlagResId = CountryFlagUtils.flagResIdOf(value)
            }
            field = value
        }
}
