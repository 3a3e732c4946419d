/*
 * A map key whose generated equality compares all four fields, including a null actionId.
 */
package io.fenteno.views.flows

data class StepActionKey(val flowId: String, val stepId: String, val actionId: String?, val version: String)
