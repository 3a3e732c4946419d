/*
 * Lets alternation and sequence nodes expose their parts so that their constructors can flatten
 * them.
 */
package app.base2;

import java.util.List;

public interface ChildrenHolder {
	List<RegexNode> getChildren();
}
