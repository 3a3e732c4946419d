/*
 * Koin modules that wire up dynamic content. visibilityModule builds the content format from every
 * SubscriptionSlot and registers visible and invisible dispatch events, the sink mappers and a
 * PublisherRegistry. cacheModule adds config and state holders on top of it. PublisherRegistry
 * needs the single ContentStateHolder, which wraps a Callback built from ContentSource and
 * ConfigProvider.
 */
package app.dynamiccontent

import kotlinx.coroutines.CoroutineScope
import action.ActionHandler
import config.ConfigProvider
import app.dynamic.Callback
import app.dynamic.ContentStateHolder
import content.DefaultContentStateHolder
import app.dynamic.DynamicContentResolver
import dispatch.DispatchEventImpl
import events.EventHub
import filter.ContentFilter
import format.createContentFormat
import app.layout.anchor.IsInvisibleConstraint
import app.layout.anchor.IsVisibleConstraint
import mapping.ContentMapper
import mu.e_2
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import app.session4.MapperHolder
import session.PublisherRegistry
import app.session4.ReceiptSink
import session.ReceiptSinkPublisher
import app.session4.SubscriptionSink
import session.SubscriptionSinkPublisher
import source.ContentSource
import transform.ContentTransformer
import uri.Uri as Uri2
import values.StringValue

val dynamicContentQualifier: StringQualifier = named("dynamic-content")

fun visibilityModule(): Module = module {
    // Built from every registered SubscriptionSlot, paired as (type, key)
    single(dynamicContentQualifier) {
        // The slot list is read when this single is first resolved, so only slots registered by
        // then are paired.
        createContentFormat(
            get<ContentMapper>(),
            get<ContentTransformer>(),
            getAll<SubscriptionSlot>().map { it.type to it.key },
            get<ContentFilter>(),
        )
    } bind e_2::class

    single(named("isVisible")) {
        // The two events differ only in their constraint and qualifier, and each uses
        // ActionHandler.None.
        DispatchEventImpl({ IsVisibleConstraint }, { ActionHandler.None() }, { false })
    } bind DispatchEventImpl::class

    single(named("isInvisible")) {
        DispatchEventImpl({ IsInvisibleConstraint }, { ActionHandler.None() }, { false })
    } bind DispatchEventImpl::class

    bindMapper(SubscriptionSink::class) { SubscriptionSinkPublisher() }
    bindMapper(ReceiptSink::class) { ReceiptSinkPublisher.create() }

    // As a factory, every resolution calls each holder's factory again with this scope.
    factory {
        PublisherRegistry(
            get<ContentStateHolder>(),
            get<EventHub>(),
            getAll<MapperHolder>().map { it.factory(this) },
        )
    }
}

fun cacheModule(): Module = module {
    includes(visibilityModule())

    factory {
        // getAll<StringValue> also picks up the tags registered by bindTaggedRequest.
        ConfigProvider(
            getAll<StringValue>(),
            getAll<Uri2>(),
        )
    }

    factory<Callback> {
        // This is declared as Callback, so get<ContentStateHolder> reaches the single below
        // instead. Each get<Callback> builds a new instance.
        ContentStateHolder(
            get<ContentSource>(),
            get<ConfigProvider>(),
            get<CoroutineScope>(),
        )
    }

    // As a single, the Callback factory runs once here, and every user of the holder shares that
    // one Callback.
    single<ContentStateHolder> {
        DefaultContentStateHolder(get<Callback>())
    }
}
