/*
 * Supplies the colour resource ids used for native ad text; Light is the only theme defined.
 */
package ads.nativeview

import androidx.annotation.ColorRes
import com.free.vpn.R

sealed class AdTheme {
    @get:ColorRes
    abstract val primaryColor: Int

    @get:ColorRes
    abstract val secondaryColor: Int

    data object Light : AdTheme() {
        override val primaryColor: Int = R.color.colorAdContent
        override val secondaryColor: Int = R.color.colorAdBody
    }
}
