package app.jalnevel

import android.content.Context
import destinations.dialogDestination
import destinations.fragmentDestination
import app.rateus.entities.ManageRateUsConfig
import entities.RateUsTags
import args.BundleArgsMapper
import di3.registerSingleton as route
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import rateus.prefs.RateUsPreferences
import org.koin.core.qualifier.TypeQualifier
import app.rateus.RateUsDialogFragment
import app.rating.RatingFragment
import app.report.ReportGate
import app.report.ReportGateImpl
import app.report.ReportPolicy
import app.report.ReportPolicyImpl
import app.router.ScreenSpec
import routes.ConnectionArgs
import routes.ShareArgs
import app.session2.AdSessionAdapter
import app.session2.AdSessionController
import app.session2.SessionHandle
import app.session2.SessionHandleAdapter
import app.session2.SessionProvider
import session.SessionProviderImpl
import app.tags.TriggerKind
import app.tags.TaggedRequest
import app.rating.model.RatingViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel

/** Stored ManageRateUsConfig, keyed by its tag; an empty config is the default. */
private fun Module.registerSettingsDefinitions() {
    val tag = RateUsTags.ratingTag
    val serializer = ManageRateUsConfig.serializer()
    // The qualifier from the tag's class keeps this single apart from other TaggedRequest singles,
    // and the bind also exposes it under the TaggedRequest type.
    single(TypeQualifier(tag::class)) {
        // When nothing is stored under tag.id, a fresh ManageRateUsConfig() is returned.
        TaggedRequest(tag.id, TriggerKind.ValueTrigger(serializer)) { ManageRateUsConfig() }
    } bind TaggedRequest::class
}

/** Report gate and policy. */
private fun Module.registerFeedbackModule() {
    factory<ReportGate> { ReportGateImpl(get(), get(), get(), get()) }
    factory<ReportPolicy> { ReportPolicyImpl(get(), get(), get(), get()) }
}

/** Session provider, handle and ad-session controller. */
private fun Module.registerPromptModule() {
    factory<SessionProvider> { SessionProviderImpl(get()) }
    factory<SessionHandle> { SessionHandleAdapter(get()) }
    factory<AdSessionController> { AdSessionAdapter(get()) }
}

/** Koin module of the rate-us feature. */
fun createJalneVel(): Module =
    module {
        route(ConnectionArgs::class) {
            RatingFragment::class.fragmentDestination(resultBundle = RatingFragment::ratedArgs) { args: ConnectionArgs, fragment: RatingFragment ->
                fragment.arguments = RatingFragment.connectionArgs(args.payload)
            }
        }
        // Reads the rating screen's result back from its bundle.
        val connectionArgsClass = ConnectionArgs::class
        // Qualified by the args class so this ScreenSpec and the ShareArgs one don't clash. The {
        // true } predicate accepts every request for this route.
        single(TypeQualifier(connectionArgsClass)) {
            ScreenSpec(connectionArgsClass, { true }, BundleArgsMapper { bundle -> RatingFragment.isRated(bundle) })
        } bind ScreenSpec::class
        factory { RateUsPreferences(get<Context>()) }
        // The rate-us banner's view model: a rating recorded by the banner's gate, then the store or the FAQ.
        viewModel { RatingViewModel(androidContext(), get()) }
        // Koin resolves definitions only on get(), so the order of these registrations doesn't
        // matter.
        registerDialogDefinitions()
        registerFeedbackModule()
        registerSettingsDefinitions()
        registerPromptModule()
    }

/**
 * The RateUsDialogFragment route with its result mapping.
 */
private fun Module.registerDialogDefinitions() {
    route(ShareArgs::class) {
        RateUsDialogFragment::class.dialogDestination(resultBundle = RateUsDialogFragment.Args::createIsRatedArgs) { args: ShareArgs, fragment: RateUsDialogFragment ->
            fragment.arguments = RateUsDialogFragment.createFromShareArgs(args.payload)
        }
    }
    // Reads the dialog's result back from its bundle.
    val shareArgsClass = ShareArgs::class
    single(TypeQualifier(shareArgsClass)) {
        ScreenSpec(shareArgsClass, { true }, BundleArgsMapper { bundle -> RateUsDialogFragment.isRated(bundle) })
    } bind ScreenSpec::class
}
