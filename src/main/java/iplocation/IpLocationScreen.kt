package iplocation

import app.router.BannerContent

/**
 * The IP and location details screen (IpInfoActivity).
 */
data object IpLocationScreen : BannerContent
