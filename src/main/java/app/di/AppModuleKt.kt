/*
 * Builds a Koin module whose only content is the included data module.
 */
package app.di

import app.di.data.dataModule
import org.koin.dsl.module

fun createModule() = module {
    includes(dataModule())
}
