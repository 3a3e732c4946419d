package app.callback2;

import coroutines.ResumeHandle;

public interface EventHandler {
    /**
     * Takes the continuation to resume with; the result is an untyped Object.
     */
    Object invoke(ResumeHandle continuation);
}
