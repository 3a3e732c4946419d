package app.crypto;

import coroutines.e_2;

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

	Object encode(byte[] data, e_2 continuation);
	Object decode(byte[] data, e_2 continuation);
}
