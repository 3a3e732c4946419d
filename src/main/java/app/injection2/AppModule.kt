/*
 * Builds a Koin module that links discount calculation to each price type. PriceDiscountUseCase is
 * a factory, so every lookup builds a new one from six dependencies. Each ModuleDefinition is a
 * singleton whose provider lambda asks for that factory only when called. The module(false) call
 * leaves creation lazy.
 */
@file:JvmName("AppModule")

package app.injection2

import app.definitions.DefinitionFactory
import app.pricing2.PriceDiscountUseCase
import app.dispatch2.ClassKeys
import app.di.modules.ModuleDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import pricing.Price
import app.purchase2.PurchaseSerializer

// Registers the discount use case and one ModuleDefinition per price type, each a singleton under its type's qualifier.
fun module(): Module = module(false) {
    // The six scope.get() calls infer their types from the constructor, so each of those types
    // must be registered in the container or resolution fails; the parameters argument is ignored.
    factory<PriceDiscountUseCase>(definition = DefinitionFactory { scope, _ ->
        PriceDiscountUseCase(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
    })

    // A lookup finds this singleton only if it uses the same ClassKeys.keyOf result for the class.
    val qk = ClassKeys.keyOf(Price.PriceType.RegularPrice::class)
    single(qk) {
        // The serializer lambda ignores its input and returns PurchaseSerializer.default. The
        // second lambda resolves the use case on each call, so this single definition still gets a
        // fresh use case every time.
        ModuleDefinition(Price.PriceType.RegularPrice::class, { _ -> PurchaseSerializer.default }) { scope: Scope, _: ParametersHolder -> scope.get<PriceDiscountUseCase>() }
    } bind ModuleDefinition::class

    // The remaining price types repeat the same pattern, each under its own class key.
    val qkS = ClassKeys.keyOf(Price.PriceType.SpecialOfferPrice::class)
    single(qkS) {
        ModuleDefinition(Price.PriceType.SpecialOfferPrice::class, { _ -> PurchaseSerializer.default }, { scope, _ -> scope.get<PriceDiscountUseCase>() })
    } bind ModuleDefinition::class

    val qkRp = ClassKeys.keyOf(Price.PriceType.RegularPriceForPeriod::class)
    single(qkRp) {
        ModuleDefinition(Price.PriceType.RegularPriceForPeriod::class, { _ -> PurchaseSerializer.default }, { scope, _ -> scope.get<PriceDiscountUseCase>() })
    } bind ModuleDefinition::class

    val qkSp = ClassKeys.keyOf(Price.PriceType.SpecialOfferPriceForPeriod::class)
    single(qkSp) {
        ModuleDefinition(Price.PriceType.SpecialOfferPriceForPeriod::class, { _ -> PurchaseSerializer.default }, { scope, _ -> scope.get<PriceDiscountUseCase>() })
    } bind ModuleDefinition::class

    val qkRpdS = ClassKeys.keyOf(Price.PriceType.RegularPriceDiscountCompareToProduct::class)
    single(qkRpdS) {
        ModuleDefinition(Price.PriceType.RegularPriceDiscountCompareToProduct::class, { _ -> PurchaseSerializer.default }, { scope, _ -> scope.get<PriceDiscountUseCase>() })
    } bind ModuleDefinition::class

    val qkSpd = ClassKeys.keyOf(Price.PriceType.SpecialOfferPriceDiscountCompareToProduct::class)
    single(qkSpd) {
        ModuleDefinition(Price.PriceType.SpecialOfferPriceDiscountCompareToProduct::class, { _ -> PurchaseSerializer.default }, { scope, _ -> scope.get<PriceDiscountUseCase>() })
    } bind ModuleDefinition::class

    val qkValid = ClassKeys.keyOf(Price.PriceType.ValidUntilDate::class)
    // bind also registers the singleton as ModuleDefinition, so it can be collected with the other
    // price types.
    single(qkValid) {
        ModuleDefinition(Price.PriceType.ValidUntilDate::class, { _ -> PurchaseSerializer.default }, { scope, _ -> scope.get<PriceDiscountUseCase>() })
    } bind ModuleDefinition::class
}
