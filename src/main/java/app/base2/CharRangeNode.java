/*
 * Holds the two end characters of a range such as a-z, stored as given with no check of their
 * order.
 */
package app.base2;

// Character range: [a-z]
public final class CharRangeNode extends RegexNode {
	private final char fromChar;
	private final char toChar;

	public CharRangeNode(char fromChar, char toChar) {
		super(null);
		this.fromChar = fromChar;
		this.toChar = toChar;
	}

	public final char getFrom() {
		return fromChar;
	}

	public final char getTo() {
		return toChar;
	}
}
