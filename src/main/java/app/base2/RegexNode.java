package app.base2;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A node of a pattern built with {@link RegexDsl}: a literal, a character range, a raw pattern, an optional node, a
 * sequence or an alternation. The set is closed: only the nodes of this package extend it.
 */
public abstract class RegexNode {
	RegexNode(DefaultConstructorMarker marker) {
	}
}
