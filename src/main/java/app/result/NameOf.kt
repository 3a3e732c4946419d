package app.result

/** The key under which a screen's activity results are launched and read: its class's full name. */
fun Any.nameOf(): String = this::class.qualifiedName ?: this::class.java.name
