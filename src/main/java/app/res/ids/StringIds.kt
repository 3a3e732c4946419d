/*
 * Names the connection report's string resource ids by their role in the report. Each value is an
 * Int id from R, not the text.
 */
package app.res.ids

import com.free.vpn.R

/** The connection report's texts (res/values/r_report.xml). */
object StringIds {
    val connectedTitle = R.string.r_report_connected_title
    val disconnectedTitle = R.string.r_report_disconnected_title
    val connectedLabel = R.string.r_report_connected_label
    val disconnectedLabel = R.string.r_report_disconnected_label
    val durationFormat = R.string.r_report_duration_format
    val serverLabel = R.string.r_report_server_label
    val ipInfoLabel = R.string.r_report_ip_info_label
    /**
     * The share and subscription banners each take three ids here: a title, a description and a
     * button.
     */
    val shareBannerTitle = R.string.r_report_share_title
    val shareBannerDescription = R.string.r_report_share_description
    val shareBannerButton = R.string.r_report_share_button
    val subscriptionBannerTitle = R.string.r_report_subscription_title
    val subscriptionBannerDescription = R.string.r_report_subscription_description
    val subscriptionBannerButton = R.string.r_report_subscription_button
}
