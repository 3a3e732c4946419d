package app.crypto;

import kotlin.coroutines.Continuation;

public interface ByteTransformer
{
	// holder of the interface's single shared companion instance
	SingletonHolder singleton	= SingletonHolder.instance;
	/**
	 * The private constructor limits the holder to the one instance created here.
	 */
	final class SingletonHolder
	{
		static final SingletonHolder	instance	= new SingletonHolder();

		private SingletonHolder() {}
	}

	Object encode(byte[] data, Continuation continuation);
	Object decode(byte[] data, Continuation continuation);
}
