/*
 * Wraps a WindowInsets2 value as a layout modifier; two instances are equal, and hash alike,
 * exactly when their insets are equal.
 */
package modifier

import app.layout.WindowInsets2

class InsetsPaddingModifier(val insets: WindowInsets2) : LayoutModifier() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsetsPaddingModifier) return false

        if (insets != other.insets) return false

        return true
    }

    override fun hashCode(): Int {
        return insets.hashCode()
    }

    override fun toString(): String {
        return "InsetsPaddingModifier(insets=$insets)"
    }
}
