package app.dynamiccontent.entity

import modifier.Modifier

/**
 * Empty space the size its modifier gives; read and written as that modifier alone.
 */
data class Spacer(override val modifier: Modifier) : ModifiedElement()
