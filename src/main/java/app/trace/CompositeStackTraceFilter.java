/*
 * Shortens a stack trace toward maxDepth frames. The given filters run in order while the trace is
 * still too long, and the StackTraceTrimmer is applied only if the result still exceeds maxDepth.
 */
package app.trace;

public class CompositeStackTraceFilter implements StackTraceFilter {
    private final int maxDepth;
    private final StackTraceFilter[] filters;
    private final StackTraceTrimmer trimmer;

    public CompositeStackTraceFilter(int maxTraceDepth, StackTraceFilter... filters) {
        this.maxDepth = maxTraceDepth;
        this.filters = filters;
        this.trimmer = new StackTraceTrimmer(maxTraceDepth);
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] trace) {
        StackTraceElement[] result = trace;
        if (trace.length <= this.maxDepth)
            return result;

        // Example: with maxDepth 10, a 40-frame trace and a first filter that returns 8 frames,
        // the loop stops and those 8 frames are returned untrimmed.
        for (StackTraceFilter filter : filters) {
            if (result.length <= maxDepth)
                break;

            result = filter.filter(result);
        }

        return result.length > this.maxDepth
                ? trimmer.trim(result)
                : result;
    }
}
