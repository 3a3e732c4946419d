package reporting

import analytics3.UserProperty2

/** Takes user properties and sets each one on the analytics user. */
interface Preferences {
    fun report(property: UserProperty2)
}
