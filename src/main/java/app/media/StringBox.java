/*
 * Box whose content is every byte left before the reader's limit, read as one string; its type is
 * fixed to the tag ContainerBox maps to it.
 */
package app.media;

import parsing.ByteReader;

final class StringBox implements TypedBox {
    public final String content;

    private StringBox(String content) {
        this.content = content;
    }

    public static StringBox readString(ByteReader reader) {
        return new StringBox(reader.readString(reader.bytesLeft()));
    }

    @Override // app.media.TypedBox
    public int getType() {
        return 1852994675;
    }
}
