package app.analytics2

import io.fenteno.ext.Fenteno

/** Sets the attribute on the paywall SDK's user. */
object PaywallUserAttributes : UserAttributeStore {
    override fun setAttribute(key: String, value: String) = Fenteno.setUserAttribute(key, value)
}
