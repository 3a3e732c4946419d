/*
 * Holds a piece of text to be matched as written, stored unchanged.
 */
package app.base2;

// Literal text
public final class LiteralNode extends RegexNode {
	private final String text;

	public LiteralNode(String text) {
		super(null);
		this.text = text;
	}

	public final String getText() {
		return text;
	}
}
