package app.enums;

import java.util.List;

import markers.MappedCollectionMarker;

/**
 * A list of enum constants with no members beyond its two supertypes.
 */
public interface EnumList extends List, MappedCollectionMarker {
}
