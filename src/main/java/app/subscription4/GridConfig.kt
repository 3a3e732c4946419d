package app.subscription4

/** How many columns the screen lays out: one on a phone in portrait. */
class GridConfig(val columnCount: Int)
