/*
 * Holds regex syntax kept verbatim, such as the \d that CommonPatterns.digit passes in.
 */
package app.base2;

// Raw pattern: (a|b)+, \d, etc.
public final class RawPatternNode extends RegexNode {
	private final String pattern;

	public RawPatternNode(String pattern) {
		super(null);
		this.pattern = pattern;
	}

	public final String getPattern() {
		return pattern;
	}
}
