/*
 * Wraps an Executor so that execute forwards each task to it unchanged, while release passes the
 * wrapped executor itself to the given ReleaseCallback.
 */
package app.executor;

import java.util.concurrent.Executor;

import app.zenvarix.ReleaseCallback;

public interface ReleasableExecutor extends Executor {
    
    public static ReleasableExecutor create(Executor executor, ReleaseCallback releaser) {
        
        return new ReleasableExecutor() {
            @Override
            public void execute(Runnable command) {
                executor.execute(command);
            }

            @Override
            public void release() {
                releaser.accept(executor);
            }
        };
    }
    
    void release();
}
