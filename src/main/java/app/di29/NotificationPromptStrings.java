/*
 * Builds the localized sentence saying notifications help the application work better, as a
 * TextData. Each translation is paired with a LocaleQualifier, and CollectionsKt.listOf gathers
 * the pairs in written order. The list goes into a ListObservable, which is wrapped in
 * Status.Simple and then ValueTextData. Nothing is kept between calls.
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
public abstract class NotificationPromptStrings {
    /**
     * Each call builds a fresh list of nineteen items and a fresh wrapper chain. The two Chinese
     * entries, one with "Hans" and one without, hold identical escaped text, so a wording change
     * there must also be made twice. The entries appear in a different order from AllowVpnStrings.
     */
    public static final TextData buildLocalizedNotificationPrompt() {
        // The final entry is keyed by IdentityTransform instead of a locale and repeats the en
        // text, so a change to the English wording must be made in both. Indonesian is keyed by
        // "in" as written. Every entry gives Locale2 an empty script except the
        // "Hans" one. The languages match
        // AllowVpnStrings, ko included, which CancelStrings lacks.
        return new ValueTextData(new Status.Simple(new ListObservable(CollectionsKt.listOf(new IndexedItem[]{
                ItemFactory.indexed(CacheFactory.fromString("Notifications help our application work better on your device"), new LocaleQualifier(new Locale2("en", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u062a\u0633\u0627\u0639\u062f \u0627\u0644\u0625\u0634\u0639\u0627\u0631\u0627\u062a \u062a\u0637\u0628\u064a\u0642\u0646\u0627 \u0639\u0644\u0649 \u0627\u0644\u0639\u0645\u0644 \u0628\u0634\u0643\u0644 \u0623\u0641\u0636\u0644 \u0639\u0644\u0649 \u062c\u0647\u0627\u0632\u0643"), new LocaleQualifier(new Locale2("ar", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\uc54c\ub9bc\uc740 \uadc0\ud558\uc758 \uae30\uae30\uc5d0\uc11c \ub2f9\uc0ac \uc560\ud50c\ub9ac\ucf00\uc774\uc158\uc774 \ub354 \uc798 \uc791\ub3d9\ud558\ub294 \ub370 \ub3c4\uc6c0\uc774 \ub429\ub2c8\ub2e4."), new LocaleQualifier(new Locale2("ko", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u901a\u77e5\u53ef\u5e2e\u52a9\u6211\u4eec\u7684\u5e94\u7528\u7a0b\u5e8f\u5728\u60a8\u7684\u8bbe\u5907\u4e0a\u66f4\u597d\u5730\u8fd0\u884c"), new LocaleQualifier(new Locale2("zh", "", "Hans"))),
                ItemFactory.indexed(CacheFactory.fromString("\u901a\u77e5\u306f\u3001\u30c7\u30d0\u30a4\u30b9\u4e0a\u3067\u306e\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u306e\u52d5\u4f5c\u3092\u6539\u5584\u3059\u308b\u306e\u306b\u5f79\u7acb\u3061\u307e\u3059"), new LocaleQualifier(new Locale2("ja", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Benachrichtigungen tragen dazu bei, dass unsere Anwendung auf Ihrem Ger\u00e4t besser funktioniert"), new LocaleQualifier(new Locale2("de", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u901a\u77e5\u53ef\u5e2e\u52a9\u6211\u4eec\u7684\u5e94\u7528\u7a0b\u5e8f\u5728\u60a8\u7684\u8bbe\u5907\u4e0a\u66f4\u597d\u5730\u8fd0\u884c"), new LocaleQualifier(new Locale2("zh", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Las notificaciones ayudan a que nuestra aplicaci\u00f3n funcione mejor en su dispositivo"), new LocaleQualifier(new Locale2("es", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u0627\u0639\u0644\u0627\u0646\u200c\u0647\u0627 \u0628\u0647 \u0628\u0631\u0646\u0627\u0645\u0647 \u0645\u0627 \u06a9\u0645\u06a9 \u0645\u06cc\u200c\u06a9\u0646\u0646\u062f \u062f\u0631 \u062f\u0633\u062a\u06af\u0627\u0647 \u0634\u0645\u0627 \u0628\u0647\u062a\u0631 \u06a9\u0627\u0631 \u06a9\u0646\u062f"), new LocaleQualifier(new Locale2("fa", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Les notifications aident notre application \u00e0 mieux fonctionner sur votre appareil"), new LocaleQualifier(new Locale2("fr", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u0423\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u044f \u043f\u043e\u043c\u043e\u0433\u0430\u044e\u0442 \u043d\u0430\u0448\u0435\u043c\u0443 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044e \u0440\u0430\u0431\u043e\u0442\u0430\u0442\u044c \u043b\u0443\u0447\u0448\u0435 \u043d\u0430 \u0432\u0430\u0448\u0435\u043c \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0435."), new LocaleQualifier(new Locale2("ru", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Bildirimler uygulamam\u0131z\u0131n cihaz\u0131n\u0131zda daha iyi \u00e7al\u0131\u015fmas\u0131na yard\u0131mc\u0131 olur"), new LocaleQualifier(new Locale2("tr", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Pemberitahuan membantu aplikasi kami berfungsi dengan lebih baik pada peranti anda"), new LocaleQualifier(new Locale2("ms", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("As notifica\u00e7\u00f5es ajudam nosso aplicativo a funcionar melhor no seu dispositivo"), new LocaleQualifier(new Locale2("pt", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Notifikasi membantu aplikasi kami bekerja lebih baik di perangkat Anda"), new LocaleQualifier(new Locale2("in", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u0421\u043f\u043e\u0432\u0456\u0449\u0435\u043d\u043d\u044f \u0434\u043e\u043f\u043e\u043c\u0430\u0433\u0430\u044e\u0442\u044c \u043d\u0430\u0448\u0456\u0439 \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u0456 \u043a\u0440\u0430\u0449\u0435 \u043f\u0440\u0430\u0446\u044e\u0432\u0430\u0442\u0438 \u043d\u0430 \u0432\u0430\u0448\u043e\u043c\u0443 \u043f\u0440\u0438\u0441\u0442\u0440\u043e\u0457"), new LocaleQualifier(new Locale2("uk", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u0e01\u0e32\u0e23\u0e41\u0e08\u0e49\u0e07\u0e40\u0e15\u0e37\u0e2d\u0e19\u0e0a\u0e48\u0e27\u0e22\u0e43\u0e2b\u0e49\u0e41\u0e2d\u0e1b\u0e1e\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e19\u0e02\u0e2d\u0e07\u0e40\u0e23\u0e32\u0e17\u0e33\u0e07\u0e32\u0e19\u0e44\u0e14\u0e49\u0e14\u0e35\u0e02\u0e36\u0e49\u0e19\u0e1a\u0e19\u0e2d\u0e38\u0e1b\u0e01\u0e23\u0e13\u0e4c\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13"), new LocaleQualifier(new Locale2("th", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Th\u00f4ng b\u00e1o gi\u00fap \u1ee9ng d\u1ee5ng c\u1ee7a ch\u00fang t\u00f4i ho\u1ea1t \u0111\u1ed9ng t\u1ed1t h\u01a1n tr\u00ean thi\u1ebft b\u1ecb c\u1ee7a b\u1ea1n"), new LocaleQualifier(new Locale2("vi", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Notifications help our application work better on your device"), IdentityTransform.INSTANCE)}))));
    }
}
