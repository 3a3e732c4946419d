/*
 * Markdown patterns; group 1 is the styled text, tagLength the marker width.
 */
package io.fenteno.common

enum class MarkdownType(val regex: String, val tagLength: Int) {
    LINK("\\[([^\\]]*)\\]\\(([^)]*)\\)", 0),
    BOLD("(?<!\\\\)\\*\\*(.*?)\\*\\*", 2),
    ITALIC("(?<!\\\\)\\*(.*?)(?<!\\\\)\\*", 1),
    STRIKETHROUGH("(?<!\\\\)~~(.*?)~~", 2)
}
