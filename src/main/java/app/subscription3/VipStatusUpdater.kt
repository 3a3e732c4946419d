package app.subscription3

import app.callbacks4.ZeroArgFunction

/** Keeps the stored VIP status in step with the store's purchases from the start of the program (a startup hook). */
interface VipStatusUpdater : ZeroArgFunction
