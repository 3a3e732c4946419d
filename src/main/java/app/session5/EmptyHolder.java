/*
 * Declares an abstract class with no members or state.
 */
package app.session5;

public abstract class EmptyHolder {}
