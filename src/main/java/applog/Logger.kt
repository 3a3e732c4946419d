package applog

import logging.Logger

/** The installed logger, as the Super protocol's engine classes write through it. */
val LOGGER: Logger get() = Logger.current()
