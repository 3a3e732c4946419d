/*
 * Typed wrapper around a string style id, kept as the bare string wherever the inline class
 * allows.
 */
package text.style

@JvmInline
value class StyleRef(val id: String) {
    companion object {
        val Empty: StyleRef = StyleRef("")
    }
}
