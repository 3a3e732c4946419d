package deeplink

import app.events5.Action2

/**
 * A command of the deep-link screen's store.
 */
interface DeeplinkCmd : Action2
