/*
 * Empty subclass that inherits the static comparison and maximum helpers unchanged.
 */
package app.comparison;

abstract class MinMaxComparables extends MaxOfComparables {
}
