/*
 * Registers event handlers by the class of their event arguments. One form of the call also takes
 * an Executor.
 */
package app.events3;

import com.google.firebase.events.EventHandler;
import java.util.concurrent.Executor;

public interface EventRegistry
{
	public void	register(Class eventArgsClass, EventHandler action);

	public void	register(Class eventArgsClass, Executor executor, EventHandler action);
}
