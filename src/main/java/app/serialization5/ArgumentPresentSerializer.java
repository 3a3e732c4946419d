/*
 * Serializes and parses IsArgumentPresent conditions as condition tokens. A single
 * WrappedConditionSerializer is given the prefix "IsArgumentPresent(" and the suffix ")", and it
 * calls back into this class to turn the condition's ref into text and back. render and encode go
 * through delegate.renderValue, which uses renderArgument; parseCondition goes through
 * delegate.parseCondition, which uses deserializeArgument.
 */
package app.serialization5;

import app.condition.ConditionToken;
import app.condition.ConditionTokenSerializer;
import app.condition.WrappedConditionSerializer;
import app.condition2.IsArgumentPresentCondition;
import jsonhelpers.QuoteUtil;
import kotlinx.serialization.json.Json;
import org.jetbrains.annotations.NotNull;
import uri.ArgumentKey;

public final class ArgumentPresentSerializer implements ConditionTokenSerializer {
    public static final ArgumentPresentSerializer INSTANCE = new ArgumentPresentSerializer();
    private final WrappedConditionSerializer delegate =
            new WrappedConditionSerializer(
                    "IsArgumentPresent(",
                    ")",
                    (jsonCoder, condition) -> renderArgument(jsonCoder, (IsArgumentPresentCondition) condition),
                    (jsonCoder, value) -> deserializeArgument(jsonCoder, value)
            );

    private ArgumentPresentSerializer() {
    }

    @NotNull
    public static String renderArgument(@NotNull Json jsonCoder, @NotNull IsArgumentPresentCondition condition) {
        return serializeArgument(jsonCoder, condition);
    }

    private static final String serializeArgument(Json jsonCoder, IsArgumentPresentCondition
            condition) {
        // The ref is wrapped in ArgumentKey and encoded with its own serializer, then passed
        // through QuoteUtil.unquote; deserializeArgument applies QuoteUtil.quote before decoding,
        // so the two steps form a matching pair.
        ArgumentKey ref = ArgumentKey.of(condition.getRef());
        jsonCoder.a();
        return QuoteUtil.unquote(jsonCoder.encodeToString(ArgumentKey.Companion.serializer(), ref));
    }

    private static final IsArgumentPresentCondition deserializeArgument(Json jsonCoder, String encoded) {
        String quoted = QuoteUtil.quote(encoded);
        jsonCoder.a();
        ArgumentKey key = (ArgumentKey) jsonCoder.decodeFromString(ArgumentKey.Companion.serializer(), quoted);
        // Only the key's value is carried back; the second constructor argument is always null
        // here.
        return new IsArgumentPresentCondition(key.getValue(), null);
    }

    @Override
    @NotNull
    public String render(@NotNull Json jsonCoder, @NotNull Object condition) {
        // The cast is unchecked, so any object other than an IsArgumentPresentCondition throws
        // ClassCastException.
        return encode(jsonCoder, (IsArgumentPresentCondition) condition);
    }

    @Override
    @NotNull
    public ConditionToken.ConditionValueToken parseCondition(@NotNull Json jsonCoder, @NotNull String value, int position) {
        // position is forwarded unchanged to the delegate.
        return delegate.parseCondition(jsonCoder, value, position);
    }

    @NotNull
    public String encode(@NotNull Json jsonCoder, @NotNull IsArgumentPresentCondition condition) {
        return delegate.renderValue(jsonCoder, condition);
    }
}
