package app.callbacks5

import app.ads.BannerAdEvent
import app.ads.banner.BannerInteractor
import app.command.CommandDispatcher
import logging.BrowserLogger
import org.koin.core.definition.BeanDefinition
import app.definition.Binding
import app.definition.DefinitionKind
import app.definition.DefinitionRegistry
import app.definition.FactoryDefinition
import org.koin.core.module.Module as ModuleBuilder
import di3.BackNavigationModuleFactory
import app.qualifier.QualifierFactory

object AdMobBannerModule {
    /**
     * BannerPresenterDefinition looks up the logger with this same qualifier. Renaming it here
     * alone breaks that lookup.
     */
    val bannerQualifier = QualifierFactory.named("AdMobBanner")

    fun defineBannerModule(builder: ModuleBuilder) {
        // Only this binding carries bannerQualifier. The dispatcher and interactor below are bound
        // without a qualifier.
        val loggerFactory = FactoryDefinition(
            BeanDefinition(DefinitionRegistry.qualifiers.anyQualifier(), BrowserLogger::class, bannerQualifier, BannerConfigDefinition(), DefinitionKind.Factory, emptyList())
        )
        builder.indexPrimaryType(loggerFactory)
        Binding(builder, loggerFactory)

        val dispatcherFactory = FactoryDefinition(
            BeanDefinition(DefinitionRegistry.qualifiers.anyQualifier(), CommandDispatcher::class, null, BannerPresenterDefinition(), DefinitionKind.Factory, emptyList())
        )
        builder.indexPrimaryType(dispatcherFactory)
        Binding(builder, dispatcherFactory)

        val interactorFactory = FactoryDefinition(
            BeanDefinition(DefinitionRegistry.qualifiers.anyQualifier(), BannerInteractor::class, null, BannerInteractorDefinition(), DefinitionKind.Factory, emptyList())
        )
        builder.indexPrimaryType(interactorFactory)
        Binding(builder, interactorFactory)

        // BannerAdEvent is bound once, as a singleton, rather than as a factory like the three
        // bindings above.
        BackNavigationModuleFactory.registerSingleton(builder, BannerAdEvent::class, BannerEventsDefinition())
    }
}
