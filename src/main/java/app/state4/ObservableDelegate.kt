package app.state4

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that invokes a callback when its value changes.
 *
 * @param value Initial value of the property
 * @param onChange Callback invoked when a new value differs from the current one
 */
class ObservableDelegate(
    private var value: Any?,
    private val onChange: () -> Unit
) : ReadWriteProperty<Any?, Any?> {

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): Any? = value

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Any?) {
        // Equality uses equals, so reassigning an equal value skips onChange; the new value is
        // stored first, so onChange reads it.
        if (value != newValue) {
            value = newValue
            onChange()
        }
    }
}
