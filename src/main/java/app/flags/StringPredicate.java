/*
 * A yes-or-no test on a non-null string that Java code can implement.
 */
package app.flags;

import androidx.annotation.NonNull;

public interface StringPredicate {
    boolean test(@NonNull String s);
}
