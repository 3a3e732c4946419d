package app.html

import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import index.CmpScreenCheck
import index.IndexSpan
import index.IntIndex
import org.xml.sax.XMLReader
import java.util.Stack

/**
 * A custom TagHandler for Android's HTML parser that supports the nesting of
 * ordered (<ordered>) and unordered (<unordered>) lists.
 *
 * This implementation uses a stack to track the nesting level and manually
 * appends newlines and bullet-point/number spans to the Editable text.
 */
class ListTagHandler(private val nestingLevel: Int) : Html.TagHandler {

    /**
     * The top of the stack is the innermost open list, and list items are routed to it.
     */
    private val listStack = Stack<ListItemHandler>()

    override fun handleTag(
        opening: Boolean,
        tag: String,
        editable: Editable,
        reader: XMLReader
    ) {

        when (tag) {
            "ordered" -> {
                if (opening)
                    listStack.push(OrderedListHandler())
                else
                    listStack.pop()
            }

            "unordered" -> {
                if (opening)
                    listStack.push(UnorderedListHandler())
                else
                    listStack.pop()
            }

            "listItem" -> {
                if (opening) {
                    listStack.peek().startItem(editable)
                } else {
                    // The depth is zero-based: a top-level list gets 0 and a list nested one level
                    // inside it gets 1.
                    listStack.peek().finishItem(editable, nestingLevel, listStack.size - 1)
                }
            }
        }
    }


    /**
     * Interface to handle the specific logic for entering and exiting list items
     * based on the list type.
     */
    private interface ListItemHandler {
        /** Called when the <listItem> tag is encountered. */
        fun startItem(editable: Editable)

        /** Called when the </listItem> tag is encountered. */
        fun finishItem(editable: Editable, level: Int, depth: Int)
    }

    /**
     * Handler for unordered lists (<unordered>)
     */
    private class UnorderedListHandler : ListItemHandler {
        override fun startItem(editable: Editable) {
            appendNewline(editable)
            insertSpan(editable, CmpScreenCheck())
        }

        override fun finishItem(editable: Editable, level: Int, depth: Int) {
            // The newline is appended before the span is set, so the item's range ends with it.
            appendNewline(editable)
            // Replace the list item mark with a bullet span
            editable.getSpans(0, editable.length, CmpScreenCheck::class.java)
                .lastOrNull()
                ?.let { mark ->
                    replaceSpan(editable, mark, ListBulletSpan(level, depth, "•"))
                }
        }
    }

    /**
     * Handler for ordered lists (<ordered>). It tracks the current number.
     */
    private class OrderedListHandler : ListItemHandler {
        // The counter starts at 1 for the first item
        private var counter = 1

        override fun startItem(editable: Editable) {
            appendNewline(editable)
            insertSpan(editable, IntIndex(counter))
            // The counter advances when an item opens, so the third item is marked 3. Each ordered
            // tag pushes a fresh handler, so nested lists number independently.
            counter++
        }

        override fun finishItem(editable: Editable, level: Int, depth: Int) {
            appendNewline(editable)
            // Replace the list item mark with a number span
            editable.getSpans(0, editable.length, IntIndex::class.java)
                .lastOrNull()
                ?.let { mark ->
                    replaceSpan(editable, mark, ListBulletSpan(level, depth, "${mark.value}."))
                }
        }
    }


    /**
     * Companion object holding the shared logic for manipulating the Editable.
     */
    companion object ListTagUtils {

        /**
         * Appends a newline character to the Editable text, required for list items
         * to begin on their own line.
         */
        private fun appendNewline(editable: Editable) {
            with(editable) {
                // This adds no leading newline at the very start of the text and no second newline
                // after one already present, so empty lines are avoided.
                if (length > 0 && last() != '\n') {
                    append("\n")
                }
            }
        }


        /**
         * Replaces the temporary marker span with a permanent span (ListBulletSpan).
         *
         * @param spannable The text being built.
         * @param temporarySpan The temporary span that marked the item start.
         * @param permanentSpan The span to replace it with (ListBulletSpan).
         */

        private fun replaceSpan(
            spannable: Spannable,
            temporarySpan: IndexSpan,
            permanentSpan: Any
        ) {
            with(spannable) {
                // getSpanStart returns -1 if the span is not attached.
                val start = getSpanStart(temporarySpan)

                // Remove the temporary span
                removeSpan(temporarySpan)

                // The item runs from its mark to the current end of the text.
                val end = length
                // Check if a valid range with content was marked. If the range is zero,
                // no content lies inside, so the replacement is dropped.
                if (start == end) {
                    removeSpan(permanentSpan)
                    return
                }

                // Drop the replacement if the range is out of bounds
                if ((start or end or (end - start) or (length - end)) < 0) {
                    removeSpan(permanentSpan)
                    return
                }
                // Set the new span across the exact range where we started and ended the tag
                setSpan(permanentSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        /**
         * Inserts a temporary span at the current end, which will be replaced later
         * in replaceSpan() to mark the start of the list item content range.
         *
         * @param spannable The text being built.
         * @param span The temporary span to insert.
         */
        private fun insertSpan(spannable: Spannable, span: IndexSpan) {
            val length = spannable.length
            // A zero-width SPAN_MARK_MARK keeps its position when text is appended at that offset,
            // so it still marks where the item began.
            spannable.setSpan(span, length, length, Spanned.SPAN_MARK_MARK)
        }
    }
}
