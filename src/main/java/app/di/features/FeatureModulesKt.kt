/*
 * Builds a Koin module that wires dynamic-state deeplinks to their handling objects through
 * BindingHelpers. Six deeplink classes each get a serializer object, and DynamicStateDeeplink gets
 * a factory that builds a DynamicStateDeeplinkHandler. All registrations run when the module
 * lambda runs, in the order written.
 */
package app.di.features

import app.action.serial.ClearStateSerializer
import app.action.serial.LogAnalyticsEventCmd
import app.action.serial.UpdateBooleanFromParamSerializer
import app.action.serial.UpdateBooleanStateSerializer
import app.action.serial.UpdateTextFromParamSerializer
import app.action.serial.UpdateTextStateSerializer
import app.dynamiccontent.BindingHelpers
import app.dynamicstate.action.DynamicStateDeeplink
import app.dynamicstate.action.DynamicStateDeeplinkHandler
import app.dynamicstate.deeplink.OnClearDynamicStateValue
import app.dynamicstate.deeplink.OnUpdateDynamicStateBooleanValue
import app.dynamicstate.deeplink.OnUpdateDynamicStateBooleanValueFromParam
import app.dynamicstate.deeplink.OnUpdateDynamicStateTextValue
import app.dynamicstate.deeplink.OnUpdateDynamicStateTextValueFromParam
import app.dynamicstate.deeplink.OnUpdateDynamicStateValueFromDeeplinkResult
import org.koin.dsl.module

fun createModule() = module {
    // Passing this hands over the module being built, so each registration ends up in the module
    // returned here; each deeplink class is given as a KClass and paired with one serializer
    // object.
    BindingHelpers.registerSerializer(bindings = this, deeplinkType = OnClearDynamicStateValue::class, serializer = ClearStateSerializer)
    BindingHelpers.registerSerializer(bindings = this, deeplinkType = OnUpdateDynamicStateBooleanValue::class, serializer = UpdateBooleanStateSerializer)
    BindingHelpers.registerSerializer(bindings = this, deeplinkType = OnUpdateDynamicStateBooleanValueFromParam::class, serializer = UpdateBooleanFromParamSerializer)
    BindingHelpers.registerSerializer(bindings = this, deeplinkType = OnUpdateDynamicStateTextValue::class, serializer = UpdateTextStateSerializer)
    BindingHelpers.registerSerializer(bindings = this, deeplinkType = OnUpdateDynamicStateTextValueFromParam::class, serializer = UpdateTextFromParamSerializer)
    BindingHelpers.registerSerializer(bindings = this, deeplinkType = OnUpdateDynamicStateValueFromDeeplinkResult::class, serializer = LogAnalyticsEventCmd)
    // The lambda constructs a new handler each time it is invoked, rather than sharing one
    // instance.
    BindingHelpers.registerFactory(bindings = this, deeplinkType = DynamicStateDeeplink::class) { DynamicStateDeeplinkHandler() }
}
