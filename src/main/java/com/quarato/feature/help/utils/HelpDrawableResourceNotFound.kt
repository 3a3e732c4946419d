/*
 * Unchecked exception type that only forwards a nullable message to RuntimeException.
 */
package com.quarato.feature.help.utils

class HelpDrawableResourceNotFound(message: String?) : RuntimeException(message)
