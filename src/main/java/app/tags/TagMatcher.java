/*
 * Describes something that can be enabled and carries a tag list, and gives a shared routine,
 * TagMatcherUtils.matches, that implementations can call from matchesTag.
 */
package app.tags;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

public interface TagMatcher {
   boolean matchesTag(String tag);

   List getTags();

   boolean getEnabled();

   public abstract static class TagMatcherUtils {
      public static boolean matches(TagMatcher matcher, String tag) {
         // Trimmed first, so surrounding whitespace never causes a mismatch: " Pro " is compared
         // as "Pro".
         tag = StringsKt.trim((CharSequence) tag).toString();
         if (!matcher.getEnabled()) {
            return false;
         } else if (matcher.getTags().isEmpty()) {
            return true;
         } else if (tag.length() <= 0) {
            return false;
         } else {
            // the trimmed tag matches when any configured tag equals it, ignoring case
            Iterable tags = (Iterable)matcher.getTags();
            if (tags instanceof Collection && ((Collection)tags).isEmpty()) {
               return false;
            }

            Iterator iterator = tags.iterator();
            while (iterator.hasNext()) {
               if (StringsKt.equals((String)iterator.next(), tag, true)) {
                  return true;
               }
            }

            return false;
         }
      }
   }
}
