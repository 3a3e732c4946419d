package app.session2;

import androidx.annotation.NonNull;

import kotlinx.coroutines.flow.Flow;

/**
 * Supplies a Flow on each call. The result must not be null.
 */
public interface SessionProvider {
    @NonNull Flow invoke();
}
