/*
 * Represents parts matched one after another, splicing nested sequences into a single flat list as
 * it is built.
 */
package app.base2;

import java.util.ArrayList;
import java.util.List;

// SEQUENCE: a b c
public final class SequenceNode extends RegexNode implements ChildrenHolder {
	private final List<RegexNode> parts;

	public SequenceNode(List<RegexNode> nodes) {
		super(null);
		List expanded = new ArrayList();
		
		// Only SequenceNode children are spliced in, so an alternation among the parts stays one
		// nested element.
		for (RegexNode node : nodes) {
			if (node instanceof SequenceNode) {
				expanded.addAll(((ChildrenHolder) node).getChildren());
			} else {
				expanded.add(node);
			}
		}
		
		this.parts = expanded;
	}

	@Override
	public List<RegexNode> getChildren() {
		return parts;
	}
}
