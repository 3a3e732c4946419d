package advertising

/** The ad configuration's answer to which mediation platform is active. */
fun interface AdConfigProvider : ActivePlatformProvider
