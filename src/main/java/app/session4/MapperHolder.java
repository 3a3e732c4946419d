/*
 * Keeps one raw Function1 fixed at construction and returns it unchanged from getMapper.
 */
package app.session4;

import kotlin.jvm.functions.Function1;

public final class MapperHolder {
    private final Function1 mapper;

    public MapperHolder(Function1 mapper) {
        this.mapper = mapper;
    }

    public final Function1 getMapper() {
        return mapper;
    }
}
