/*
 * Parses a container of length-prefixed child boxes from a ByteReader into a BoxList. Each child
 * starts with an int tag and an int size. It is read under a limit narrowed to its own bounds and
 * handed to a parser chosen by tag; it is dropped if no parser knows the tag. Nested containers
 * recurse, and a stream header's stream type is carried forward to parse the next format box.
 */
package app.media;

import collect.BoxList;

import java.util.Iterator;

import parsing.ByteReader;

final class ContainerBox implements TypedBox {
    private final int type;

    public final BoxList children;

    private ContainerBox(int type, BoxList children) {
        this.type = type;
        this.children = children;
    }

    /**
     * Chooses a parser by tag: the four known tags map to StreamFormatBox, TrackHeaderBox,
     * StreamHeaderBox and StringBox. Any other tag yields null, which the caller drops.
     */
    private static TypedBox readBox(int type, int previousBoxType, ByteReader byteReader) {
        if (type != 1718776947) {
            if (type != 1751742049) {
                if (type != 1752331379) {
                    return type != 1852994675 ? null : StringBox.readString(byteReader);
                }
                return StreamHeaderBox.parse(byteReader);
            }
            return TrackHeaderBox.parse(byteReader);
        }
        return StreamFormatBox.parse(previousBoxType, byteReader);
    }

    public static ContainerBox parseContainer(int type, ByteReader byteReader) {
        TypedBox typedBox;
        BoxList.BoxListBuilder boxListBuilder = new BoxList.BoxListBuilder();
        // Saved so each child's narrowed limit can be undone at the end of its iteration;
        // otherwise the loop would stop at the first child's end.
        int prevPosition = byteReader.getLimit();

        // Stays -2 until a stream header is seen; StreamFormatBox.parse receives whatever value is
        // current.
        int previousBoxType = -2;
        // More than 8 bytes must remain, so a bare 8-byte header at the very end is never read.
        while (byteReader.bytesLeft() > 8) {
            int childTag = byteReader.readInt();
            int childSize = byteReader.readInt();
            // A negative size, or one past the current limit, ends parsing; children already read
            // are kept.
            if (childSize < 0 || childSize > byteReader.bytesLeft()) {
                break;
            }
            int nextPosition = byteReader.getPosition() + childSize;
            byteReader.setLimit(nextPosition);
            // a nested container carries its own type right after the header
            if (childTag == 1414744396) {
                typedBox = parseContainer(byteReader.readInt(), byteReader);
            } else {
                typedBox = readBox(childTag, previousBoxType, byteReader);
            }

            if (typedBox != null) {
                // the stream header decides how the following format box is read
                if (typedBox.getType() == 1752331379) {
                    previousBoxType = ((StreamHeaderBox) typedBox).getStreamType();
                }
                boxListBuilder.add(typedBox);
            }
            // Jumping to the child's end skips any bytes its parser left unread; for example, a
            // 20-byte child whose parser read 12 still advances the reader by 20.
            byteReader.setPosition(nextPosition);
            byteReader.setLimit(prevPosition);
        }
        return new ContainerBox(type, boxListBuilder.build());
    }

    /**
     * Returns the first direct child whose runtime class is exactly cls, or null if there is none.
     * Subclasses and boxes inside nested containers never match.
     */
    public TypedBox findChild(Class cls) {
        Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            TypedBox typedBox = (TypedBox) iterator.next();
            if (typedBox.getClass() == cls) {
                return typedBox;
            }
        }
        return null;
    }

    @Override // app.media.TypedBox
    public int getType() {
        return this.type;
    }
}
