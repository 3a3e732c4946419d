/*
 * Represents a choice among regex parts, flattening nested choices as it is built so that one
 * alternation holds every option at a single level.
 */
package app.base2;

import java.util.ArrayList;
import java.util.List;

// OR: a | b | c
public final class AlternationNode extends RegexNode implements ChildrenHolder {
	private final List<RegexNode> alternatives;

	public AlternationNode(List<RegexNode> alternatives) {
		super(null);
		List expanded = new ArrayList();
		
		// Only direct AlternationNode children are spliced in, and their own lists were already
		// flattened when they were built, so one level is enough.
		for (RegexNode alt : alternatives) {
			if (alt instanceof AlternationNode) {
				expanded.addAll(((ChildrenHolder) alt).getChildren());
			} else {
				expanded.add(alt);
			}
		}
		
		this.alternatives = expanded;
	}

	@Override
	public List<RegexNode> getChildren() {
		return alternatives;
	}
}
