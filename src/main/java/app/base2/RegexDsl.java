/*
 * Static helpers build the node tree: optional wraps one node, or and then combine two nodes into
 * an alternation or a sequence, and the literal variants first wrap a string in a LiteralNode.
 * Chained calls stay flat, so then(then(a, b), c) gives one sequence of a, b and c.
 */
package app.base2;

import kotlin.collections.CollectionsKt;

/**
 * DSL for building regex patterns
 */
public abstract class RegexDsl {
	
	public static final RegexNode optional(RegexNode node) {
		return new OptionalNode(node);
	}

	public static final RegexNode or(RegexNode left, RegexNode right) {
		return new AlternationNode(CollectionsKt.listOf(left, right));
	}

	public static final RegexNode orLiteral(RegexNode node, String literal) {
		RegexNode rhs = new LiteralNode(literal);
		return or(node, rhs);
	}

	public static final RegexNode then(RegexNode left, RegexNode right) {
		return new SequenceNode(CollectionsKt.listOf(left, right));
	}

	public static final RegexNode thenLiteral(RegexNode node, String literal) {
		RegexNode rhs = new LiteralNode(literal);
		return then(node, rhs);
	}

	public static final RegexNode literalThen(String literal, RegexNode node) {
		RegexNode lhs = new LiteralNode(literal);
		return then(lhs, node);
	}

	public static final RegexNode charRange(char start, char end) {
		return new CharRangeNode(start, end);
	}
}
