/*
 * Marks its one inner node as optional; getInner returns that node as stored.
 */
package app.base2;

public final class OptionalNode extends RegexNode implements NodeWrapper {
	private final RegexNode inner;

	public OptionalNode(RegexNode inner) {
		super(null);
		this.inner = inner;
	}

	@Override
	public RegexNode getInner() {
		return inner;
	}
}
