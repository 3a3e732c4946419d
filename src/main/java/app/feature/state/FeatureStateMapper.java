/*
 * Pairs each configured feature with the state stored under that feature's id, and fails as soon
 * as any state is missing. mapStates walks the features in list order into a LinkedHashMap, so the
 * result keeps that order.
 */
package app.feature.state;

import app.featuretoggle.FeatureConfig;
import app.featuretoggle.Settings2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

public final class FeatureStateMapper {

    private final List<Settings2> features;

    public FeatureStateMapper(List<Settings2> features) {
        this.features = features;
    }

    private final FeatureConfig requireState(Map<String, FeatureConfig> states, String featureId) {
        Object state = states.get(featureId);
        FeatureConfig featureState = (state instanceof FeatureConfig) ? (FeatureConfig) state : null;
        if (featureState != null) {
            return featureState;
        }
        // A missing key or a value that is not a FeatureConfig both end here with the feature id
        // in the message.
        throw new IllegalArgumentException("Missing state for feature " + featureId + ". Don't forget to add defaults");
    }

    public final Map<Settings2, FeatureConfig> mapStates(Map<String, FeatureConfig> states) {
        Iterable features = this.features;
        // The capacity is sized from the feature count but never below 16, so small lists still
        // get the default table size.
        Map linkedHashMap = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(features, 10)), 16));
        for (Object element$iv$iv : features) {
            // If the same feature appears twice, put keeps a single entry for it.
            linkedHashMap.put(element$iv$iv, requireState(states, ((Settings2) element$iv$iv).getId()));
        }
        return linkedHashMap;
    }
}
