package app.locale2

/** The flag drawables by lowercase country code. This build ships no flag art, so every code takes the default. */
object V2RayServiceListener {
    fun languageIndexes(): Map<String, Int> = emptyMap()
}
