package resources

import com.free.vpn.R

/** The backgrounds of the full-screen native ad screen: plain colours. */
object Backgrounds {
    val bg0 = R.color.ad_background_0
    val bg1 = R.color.ad_background_1
    val bg2 = R.color.ad_background_2
    val bg3 = R.color.ad_background_3
    val bg4 = R.color.ad_background_4
    val bg5 = R.color.ad_background_5
    val bg6 = R.color.ad_background_6
    val bg7 = R.color.ad_background_7
    val bg8 = R.color.ad_background_8
    val bg9 = R.color.ad_background_9
}

/** The window animations that the full-screen native ad screen opens with: the platform's. */
object WindowAnimations {
    val Anim0 = android.R.style.Animation_Activity
    val Anim1 = android.R.style.Animation_Dialog
    val Anim2 = android.R.style.Animation_Translucent
    val Anim3 = android.R.style.Animation_Toast
    val Anim4 = android.R.style.Animation
}
