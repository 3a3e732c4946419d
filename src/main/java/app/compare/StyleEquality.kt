/*
 * Treats two StyleParts as equal when their first, second, third and fourth parts match.
 */
package app.compare

import style.StyleParts

fun areStylesEqual(
    a: StyleParts,
    b: StyleParts,
): Boolean =
    a.first() == b.first() &&
        a.second() == b.second() &&
        a.third() == b.third() &&
        a.fourth() == b.fourth()
