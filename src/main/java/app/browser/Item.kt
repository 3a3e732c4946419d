package app.browser

/** A site on the home window's grid: its name, address and icon (a drawable id). */
data class Item(val name: String, val url: String, val icon: Int) {
    /** A site is known by its address (diff.ItemDiffCallback). */
    val id: String get() = url
}
