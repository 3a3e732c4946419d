/*
 * Models a tree of boxes keyed by a 32-bit four-character type code. Leaf atoms carry a byte
 * reader over their payload. Container atoms hold separate lists of child leaves and child
 * containers, plus a duration value. Lookups scan a child list in insertion order and return the
 * first match or null.
 */
package media;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.ByteReader;

abstract class Atom {
    public final int type;

    public Atom(int type) {
        this.type = type;
    }

    public static int getLow24Bits(int typeInt) {
        // Masks off the top byte, e.g. 0x01000003 gives 3.
        return typeInt & 16777215;
    }

    public static int getHighByte(int typeInt) {
        // The mask after the shift drops sign-extended bits, so a negative int still yields a
        // value from 0 to 255.
        return (typeInt >> 24) & 255;
    }

    public static String fourCcToString(int type) {
        // Each of the four bytes, highest first, becomes one char, so 0x6D6F6F76 prints as moov.
        return "" + (char) (type >> 24 & 255) + (char) (type >> 16 & 255) + (char) (type >> 8 & 255) + (char) (type & 255);
    }

    @Override
    public String toString() {
        return fourCcToString(this.type);
    }

    static final class LeafAtom extends Atom {
        public final ByteReader payload;

        public LeafAtom(int type, ByteReader payload) {
            super(type);
            this.payload = payload;
        }
    }

    static final class ContainerAtom extends Atom {
        public final long duration;
        public final List leaves = new ArrayList();
        public final List containers = new ArrayList();

        public ContainerAtom(int type, long duration) {
            super(type);
            this.duration = duration;
        }

        public void addLeaf(LeafAtom leaf) {
            this.leaves.add(leaf);
        }

        public void addContainer(ContainerAtom container) {
            this.containers.add(container);
        }

        /**
         * Returns only the first child with the given type; later duplicates are never reached.
         */
        public LeafAtom findLeaf(int type) {
            int count = this.leaves.size();

            for(int i = 0; i < count; ++i) {
                LeafAtom atom = (LeafAtom)this.leaves.get(i);
                if (atom.type == type) {
                    return atom;
                }
            }

            return null;
        }

        public ContainerAtom findContainer(int type) {
            int count = this.containers.size();

            for(int i = 0; i < count; ++i) {
                ContainerAtom atom = (ContainerAtom)this.containers.get(i);
                if (atom.type == type) {
                    return atom;
                }
            }

            return null;
        }

        @Override
        public String toString() {
            return fourCcToString(this.type) + " leaves: " + Arrays.toString(this.leaves.toArray()) + " containers: " + Arrays.toString(this.containers.toArray());
        }
    }
}
