package app.textdata

/** The text that stands for "none given" (DefaultHolder holds it). */
val TextData.Companion.Default: TextData
    get() = DefaultHolder.getDefault(this)
