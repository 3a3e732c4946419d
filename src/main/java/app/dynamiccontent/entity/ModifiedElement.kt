package app.dynamiccontent.entity

import modifier.Modifier

/**
 * Elements carrying a Modifier; Text defaults its modifier to Modifier.
 */
sealed class ModifiedElement : Element() {
  abstract val modifier: Modifier
}
