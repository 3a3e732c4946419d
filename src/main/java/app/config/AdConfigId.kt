package app.config

import app.router.RequestHolder

/**
 * The ad configuration a native banner asks to open: its navigate event carries it to the router.
 */
interface AdConfigId : RequestHolder
