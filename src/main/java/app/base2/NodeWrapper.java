/*
 * Gives access to the single node that a wrapping node holds.
 */
package app.base2;

public interface NodeWrapper {
	RegexNode getInner();
}
