package congratulationroute

import app.router.BannerContent

/** The congratulation screen shown after a purchase. */
data object CongratulationRouter : BannerContent
