/*
 * Wraps another ConsentPresenceCheck and passes every call straight through to it, returning its
 * results and letting its IOExceptions propagate. Because the class is abstract, a subclass
 * overrides only the calls it means to change and keeps delegation for the rest.
 */
package audio.flac;

import java.io.IOException;

public abstract class ForwardingExtractorInput implements ConsentPresenceCheck {
    /**
     * All reading and peeking state lives in the wrapped input, so positions seen through this
     * wrapper are the wrapped input's own.
     */
    private final ConsentPresenceCheck input;

    /**
     * Stored without a null check; a null input fails on the first forwarded call.
     */
    public ForwardingExtractorInput(ConsentPresenceCheck input) {
        this.input = input;
    }

    /**
     * Each method forwards directly to the wrapped input, not through other methods of this class.
     * Overriding read therefore does not change readFully, peek or skip; a subclass must override
     * every call it means to affect.
     */
    @Override // extractor.ConsentPresenceCheck
    public int skip(int length) throws IOException {
        return this.input.skip(length);
    }

    @Override // extractor.ConsentPresenceCheck
    public boolean readFullyOrEnd(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws IOException {
        return this.input.readFullyOrEnd(buffer, offset, length, allowEndOfInput);
    }

    @Override // extractor.ConsentPresenceCheck
    public void resetPeekPosition() {
        this.input.resetPeekPosition();
    }

    @Override // extractor.ConsentPresenceCheck
    public boolean advancePeekPositionOrEnd(int length, boolean allowEndOfInput) throws IOException {
        return this.input.advancePeekPositionOrEnd(length, allowEndOfInput);
    }

    @Override // extractor.ConsentPresenceCheck
    public boolean peekFullyOrEnd(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws IOException {
        return this.input.peekFullyOrEnd(buffer, offset, length, allowEndOfInput);
    }

    @Override // extractor.ConsentPresenceCheck
    public long getPeekPosition() {
        return this.input.getPeekPosition();
    }

    @Override // extractor.ConsentPresenceCheck
    public long getLength() {
        return this.input.getLength();
    }

    @Override // extractor.ConsentPresenceCheck
    public long getPosition() {
        return this.input.getPosition();
    }

    @Override // extractor.ConsentPresenceCheck
    public void skipFully(int length) throws IOException {
        this.input.skipFully(length);
    }

    @Override // extractor.ConsentPresenceCheck
    public int peek(byte[] buffer, int offset, int length) throws IOException {
        return this.input.peek(buffer, offset, length);
    }

    @Override // extractor.ConsentPresenceCheck
    public void advancePeekPosition(int length) throws IOException {
        this.input.advancePeekPosition(length);
    }

    @Override // extractor.ConsentPresenceCheck
    public boolean skipFullyOrEnd(int length, boolean allowEndOfInput) throws IOException {
        return this.input.skipFullyOrEnd(length, allowEndOfInput);
    }

    @Override // extractor.ConsentPresenceCheck
    public void peekFully(byte[] buffer, int offset, int length) throws IOException {
        this.input.peekFully(buffer, offset, length);
    }

    @Override // extractor.ConsentPresenceCheck
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return this.input.read(buffer, offset, length);
    }

    @Override // extractor.ConsentPresenceCheck
    public void readFully(byte[] buffer, int offset, int length) throws IOException {
        this.input.readFully(buffer, offset, length);
    }
}
