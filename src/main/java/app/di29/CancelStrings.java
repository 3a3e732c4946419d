/*
 * Builds the localized label for a cancel action as a TextData. Each translation is paired with a
 * LocaleQualifier, and the list is wrapped in ListObservable, Status.Simple and ValueTextData, the
 * same construction the other string holders in this package use.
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
 * Abstract holder for one static builder; it cannot be instantiated.
 */
public abstract class CancelStrings {
    /**
     * Each call builds a new list and a new wrapper chain.
     */
    public static final TextData buildLocalizedCancelLabel() {
        // There are seventeen entries: sixteen locale-keyed ones plus a final IdentityTransform
        // entry that repeats the en text "Cancel", so the two must change together. Unlike the
        // prompt builders, Chinese has a single entry with no "Hans" script. The es and pt entries
        // share the text "Cancelar", and Indonesian is keyed by "in".
        return new ValueTextData(new Status.Simple(new ListObservable(CollectionsKt.listOf(new IndexedItem[]{
                ItemFactory.indexed(CacheFactory.fromString("Cancel"), new LocaleQualifier(new Locale2("en", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u30ad\u30e3\u30f3\u30bb\u30eb"), new LocaleQualifier(new Locale2("ja", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Stornieren"), new LocaleQualifier(new Locale2("de", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u064a\u0644\u063a\u064a"), new LocaleQualifier(new Locale2("ar", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u53d6\u6d88"), new LocaleQualifier(new Locale2("zh", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Annuler"), new LocaleQualifier(new Locale2("fr", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u0644\u063a\u0648 \u06a9\u0646\u06cc\u062f"), new LocaleQualifier(new Locale2("fa", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Cancelar"), new LocaleQualifier(new Locale2("es", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u0130ptal etmek"), new LocaleQualifier(new Locale2("tr", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u0421\u043a\u0430\u0441\u0443\u0432\u0430\u0442\u0438"), new LocaleQualifier(new Locale2("uk", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u041e\u0442\u043c\u0435\u043d\u0438\u0442\u044c"), new LocaleQualifier(new Locale2("ru", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Membatalkan"), new LocaleQualifier(new Locale2("in", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Batal"), new LocaleQualifier(new Locale2("ms", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Cancelar"), new LocaleQualifier(new Locale2("pt", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01"), new LocaleQualifier(new Locale2("th", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("H\u1ee7y b\u1ecf"), new LocaleQualifier(new Locale2("vi", "", ""))),
                ItemFactory.indexed(CacheFactory.fromString("Cancel"), IdentityTransform.INSTANCE)}))));
    }
}
