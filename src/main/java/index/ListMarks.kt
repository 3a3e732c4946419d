package index

/**
 * A temporary span that marks where a list item of the HTML text begins (app.html.ListTagHandler,
 * which names it IndexSpan); [IntIndex] marks an ordered list's item with its number.
 */
interface Index

typealias IndexSpan = Index

/** The start of an unordered list's item. */
class CmpScreenCheck : Index
