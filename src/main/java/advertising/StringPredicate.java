/*
 * Declares a boolean test on a single string value.
 */
package advertising;

public interface StringPredicate {
    boolean invoke(String value);
}
