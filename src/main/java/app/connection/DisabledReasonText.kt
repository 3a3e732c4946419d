package app.connection

import app.vpn.connection.ConnectionState2.Disabled.DisabledReason

/** The reason's code as a name's part of an event ([app.connection4.ConnectionEventReporter]): lower case when asked. */
fun DisabledReason.getText(lowercase: Boolean): String = if (lowercase) code.lowercase() else code
