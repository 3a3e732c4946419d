package app.base2;

/**
 * String matcher interface
 */
public interface StringMatcher {
	
	/**
	 * Returns whether the given input matches this matcher.
	 */
	boolean matches(String input);
}
