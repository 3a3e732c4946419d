/*
 * Builds reusable digit and hex-digit nodes from RegexDsl calls, and each call returns new node
 * objects.
 */
package app.base2;

public abstract class CommonPatterns {
	public static final RawPatternNode digit() {
		return new RawPatternNode("\\d");
	}

	public static final RegexNode optionalDigit() {
		return RegexDsl.optional(digit());
	}

	public static final RegexNode hexDigit() {
		RegexNode digits = digit();
		RegexNode uppercase = RegexDsl.charRange('A', 'F');
		// Because or() flattens, the final result is one alternation of three parts: digit, A-F
		// and a-f.
		RegexNode orLowercase = RegexDsl.or(digits, uppercase);
		RegexNode lowercase = RegexDsl.charRange('a', 'f');
		return RegexDsl.or(orLowercase, lowercase);
	}
}
