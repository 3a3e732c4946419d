/*
 * Cuts text into consecutive pieces. Each piece is wrapped in the prefix and suffix for its index,
 * with the content part sized so that prefix, content and suffix together fit chunkSize.
 */
package app.text2;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public abstract class TextSplitterKt
{
	/** Splits the content into chunks, each wrapped in the prefix and suffix for its index. */
	public static List<String> splitWithAffixes
	(final CharSequence content, int chunkSize, Function1<Integer, ? extends CharSequence> prefix, Function1<Integer, ? extends CharSequence> suffix)
	{
		final List<String>	result = new ArrayList<String>();

		int		start			= 0;
		// Empty content yields an empty list, and the prefix and suffix functions are called once
		// per chunk.
		for(int chunkIndex = 0	; start < content.length() ;++chunkIndex)
		{
			final CharSequence	prefixString	= prefix.invoke(chunkIndex);
			final CharSequence	suffixString	= suffix.invoke(chunkIndex);
			// For example, 10 characters with chunkSize 6, prefix "#"+index and an empty suffix
			// leave 4 characters of content per chunk, giving "#0abcd", "#1efgh" and "#2ij".
			final int		chunkSizeTotal	= chunkSize - prefixString.length() - suffixString.length();
			final int		end				= Math.min(start + chunkSizeTotal, content.length());
			final CharSequence	text		= content.subSequence(start, end);
			result.add("" + prefixString + text + suffixString);

			start = end;
		}

		return result;
	}
}
