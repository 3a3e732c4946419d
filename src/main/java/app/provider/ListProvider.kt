package app.provider

/** The packages of the apps kept out of the tunnel. */
fun interface ListProvider : () -> List<String>
