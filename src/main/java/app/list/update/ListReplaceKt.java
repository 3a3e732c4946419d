package app.list.update;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.collections.CollectionsKt;

/**
 * Replaces the first element in a list that matches the given predicate.
 *
 * @param predicate A function to evaluate each element.
 * @param transform A function to transform the matched element.
 * @param <T> The type of elements in the list.
 * @return A new list with the matched element replaced, or an unchanged copy of the list if no match is found.
 */
public abstract class ListReplaceKt
{
    public static <T> List<T> replaceFirstMatch(List<T> list, Function1<? super T, Boolean> predicate, Function1<? super T, ? extends T> transform)
	{
		// Working on a copy leaves the caller's list unchanged.
		List<T> mutableList = CollectionsKt.toMutableList(list);
		int matchIndex = -1;

		// Only the first match is replaced; later matches stay as they are.
		for(int i = 0; i < mutableList.size(); i++)
			if(predicate.invoke(mutableList.get(i)))
			{
				matchIndex = i;
				break;
			}

		// With no match, transform is never called and an equal copy is returned.
		if(matchIndex != -1)
		{
			mutableList.set(matchIndex, transform.invoke(mutableList.get(matchIndex)));
		}

		return CollectionsKt.toList(mutableList);
	}
}
