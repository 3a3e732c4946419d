/*
 * Builds a JSON event predicate from serializer specs. createFilter turns each spec into a DataKey
 * by invoking its serializer factory, and the returned filter accepts an event when any key
 * reports it valid.
 */
package app.filter;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonElement;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

import app.serialization.spec.PluggableGenericSerializerSpec;

import json.polymorphic.DataKey;

@SuppressWarnings("FunctionName")
public interface EventFilter extends Function1<JsonElement, Boolean> {
    final class EventFilterFactory {
        static final EventFilterFactory INSTANCE = new EventFilterFactory();

        private EventFilterFactory() {
        }

        /**
         * Short-circuits on the first key that accepts the event; an empty list yields false.
         */
        private static boolean anyMatches(final List<DataKey> keys, final JsonElement event) {
            for (DataKey key : keys) {
                if (key.isValid(event)) return true;
            }
            return false;
        }

        public @NonNull
        EventFilter createFilter(final @NonNull List<PluggableGenericSerializerSpec> specs) {
            // Sized to the spec count, since each spec contributes exactly one key.
            final List<DataKey> keys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(specs, 10));
            for (PluggableGenericSerializerSpec spec : specs) {
                // Each factory receives a one-element list holding the built-in Unit serializer.
                keys.add(spec.getSerializerFactory().invoke(CollectionsKt.listOf(BuiltinSerializersKt.serializer(Unit.INSTANCE))));
            }
            // The keys list is captured by the lambda; with no specs the filter rejects every
            // event.
            return event -> anyMatches(keys, event);
        }
    }

    EventFilterFactory FACTORY = EventFilterFactory.INSTANCE;
}
