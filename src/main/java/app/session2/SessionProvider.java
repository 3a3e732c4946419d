package app.session2;

import androidx.annotation.NonNull;

import velvevio.Flow3;

/**
 * Supplies a Flow3 on each call. The result must not be null.
 */
public interface SessionProvider {
    @NonNull Flow3 invoke();
}
