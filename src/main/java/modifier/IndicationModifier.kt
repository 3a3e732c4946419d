/*
 * Wraps one IndicationBase value as a modifier whose equality, hash code and string form all
 * derive from that value alone.
 */
package modifier

import app.settings2.IndicationBase

class IndicationModifier(val indication: IndicationBase) : ModifierBase() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndicationModifier) return false

        // The hash code below uses the same field, so equal modifiers always hash alike.
        if (indication != other.indication) return false

        return true
    }

    override fun hashCode(): Int {
        return indication.hashCode()
    }

    override fun toString(): String {
        return "IndicationModifier(indication=$indication)"
    }
}
