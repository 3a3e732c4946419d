package app.dynamiccontent.entity

import modifier.Modifier

/**
 * Elements carrying a Modifier; Text defaults its modifier to Modifier.Empty.
 */
sealed class ModifiedElement : Element() {
  abstract val modifier: Modifier
}
