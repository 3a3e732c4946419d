package appsmanager

import app.router.BannerContent

/**
 * The split-tunnelling screen: which apps bypass the VPN (AppsManagerActivity).
 */
data object AppsManagerScreen : BannerContent
