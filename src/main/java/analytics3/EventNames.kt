package analytics3

/** Kotlin forms of the name and value checks and of the event builders. */
fun String.validateName(): String = NameValidator.validateName(this)

fun String.checkLength(): String = AnalyticsStringData.checkLength(this)

fun String.createEvent(): Event = EventBuilder.createEvent(this)

fun create(eventName: String): Event = Event.create(eventName)
