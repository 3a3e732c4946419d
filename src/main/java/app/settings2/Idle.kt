package app.settings2

/**
 * No indication: a press shows nothing. Only one instance exists (a Kotlin object, since
 * IndicationBase is sealed); Java reaches it as Idle.instance.
 */
object Idle : IndicationBase() {
    @JvmField
    val instance: Idle = this
}
