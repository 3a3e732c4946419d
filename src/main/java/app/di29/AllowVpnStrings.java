/*
 * Builds one localized text value, the question asking whether the app may send notifications, as
 * a TextData. The single method pairs each translated string with a qualifier and collects the
 * pairs in a list. It wraps that list in ListObservable, then Status.Simple, then ValueTextData.
 * No state is kept between calls.
 */
package app.di29;

import app.transform.IndexedItem;
import app.transform.ItemFactory;
import app.transform.IdentityTransform;
import app.transform.ListObservable;

import app.textdata.CacheFactory;
import app.textdata.TextData;
import app.textdata.ValueTextData;
import app.result.Status;

import qualifier.LocaleQualifier;
import locale.Locale2;

import kotlin.collections.CollectionsKt;

/**
 * Abstract holder for one static builder, so it cannot be instantiated.
 */
public abstract class AllowVpnStrings {
    /**
     * Returns a newly built TextData on every call, so two calls never yield the same object by
     * identity.
     */
    public static final TextData buildLocalizedAllowVpnPrompt() {
        // There are nineteen entries. Eighteen are keyed by a LocaleQualifier over a Locale2
        // language code. The last is keyed by IdentityTransform.INSTANCE and repeats the en
        // wording, so a change to the English text must be made in both places. Chinese appears
        // twice, once with "Hans" as the third Locale2 argument and once without, and both carry
        // identical escaped text. Indonesian uses the code "in". listOf keeps the written order,
        // so moving an entry changes the order ListObservable receives.
        return new ValueTextData(new Status.Simple(new ListObservable(CollectionsKt.listOf(new IndexedItem[]{
                ItemFactory.indexed(CacheFactory.fromString("Allow Example App to send you notifications?"), new LocaleQualifier(new Locale2("en", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u0647\u0644 \u062a\u0633\u0645\u062d \u0644\u0640 Example App \u0628\u0625\u0631\u0633\u0627\u0644 \u0625\u0634\u0639\u0627\u0631\u0627\u062a \u0625\u0644\u064a\u0643\u061f"), new LocaleQualifier(new Locale2("ar", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Example App\uac00 \uc54c\ub9bc\uc744 \ubcf4\ub0b4\ub3c4\ub85d \ud5c8\uc6a9\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?"), new LocaleQualifier(new Locale2("ko", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Erlauben Sie Example App, Ihnen Benachrichtigungen zu senden?"), new LocaleQualifier(new Locale2("de", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Example App \u306b\u3088\u308b\u901a\u77e5\u306e\u9001\u4fe1\u3092\u8a31\u53ef\u3057\u307e\u3059\u304b?"), new LocaleQualifier(new Locale2("ja", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u5141\u8bb8 Example App \u5411\u60a8\u53d1\u9001\u901a\u77e5\u5417\uff1f"), new LocaleQualifier(new Locale2("zh", "", "Hans"))),
                ItemFactory.indexed(CacheFactory.fromString("\u5141\u8bb8 Example App \u5411\u60a8\u53d1\u9001\u901a\u77e5\u5417\uff1f"), new LocaleQualifier(new Locale2("zh", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u00bfPermitir que Example App le env\u00ede notificaciones?"), new LocaleQualifier(new Locale2("es", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u0628\u0647 Example App \u0627\u062c\u0627\u0632\u0647 \u0645\u06cc \u062f\u0647\u06cc\u062f \u0628\u0631\u0627\u06cc \u0634\u0645\u0627 \u0627\u0639\u0644\u0627\u0646 \u0627\u0631\u0633\u0627\u0644 \u06a9\u0646\u062f\u061f"), new LocaleQualifier(new Locale2("fa", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Autoriser Example App \u00e0 vous envoyer des notifications?"), new LocaleQualifier(new Locale2("fr", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u0420\u0430\u0437\u0440\u0435\u0448\u0438\u0442\u044c Example App \u043e\u0442\u043f\u0440\u0430\u0432\u043b\u044f\u0442\u044c \u0432\u0430\u043c \u0443\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u044f?"), new LocaleQualifier(new Locale2("ru", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Example App'in size bildirim g\u00f6ndermesine izin verilsin mi?"), new LocaleQualifier(new Locale2("tr", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Benarkan Example App menghantar pemberitahuan kepada anda?"), new LocaleQualifier(new Locale2("ms", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Permitir que o Example App envie notifica\u00e7\u00f5es para voc\u00ea?"), new LocaleQualifier(new Locale2("pt", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Izinkan Example App mengirimi Anda notifikasi?"), new LocaleQualifier(new Locale2("in", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u0414\u043e\u0437\u0432\u043e\u043b\u0438\u0442\u0438 Example App \u043d\u0430\u0434\u0441\u0438\u043b\u0430\u0442\u0438 \u0432\u0430\u043c \u0441\u043f\u043e\u0432\u0456\u0449\u0435\u043d\u043d\u044f?"), new LocaleQualifier(new Locale2("uk", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u0e2d\u0e19\u0e38\u0e0d\u0e32\u0e15\u0e43\u0e2b\u0e49 Example App \u0e2a\u0e48\u0e07\u0e01\u0e32\u0e23\u0e41\u0e08\u0e49\u0e07\u0e40\u0e15\u0e37\u0e2d\u0e19\u0e43\u0e2b\u0e49\u0e04\u0e38\u0e13\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48?"), new LocaleQualifier(new Locale2("th", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Cho ph\u00e9p Example App g\u1eedi th\u00f4ng b\u00e1o cho b\u1ea1n?"), new LocaleQualifier(new Locale2("vi", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Allow Example App to send you notifications?"), IdentityTransform.INSTANCE)}))));
    }
}
