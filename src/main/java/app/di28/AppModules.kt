/*
 * Builds the Koin module that wires shared app services and pulls in the codec module's
 * definitions. The time source and the activity lifecycle listener are singletons. Service
 * starting, foreground checks, WorkManager, the IxveTiaBuilder and both activity providers are
 * factories that build a new object on each lookup. Both activity providers are built from the
 * activity state of the one singleton listener, so that listener must be resolvable whenever
 * either provider is requested.
 */
package app.di28

import app.activities.ActivityLifecycleListener
import app.activities.ActivityProvider
import app.activities.ActivityProvider2
import android.app.Application
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import app.definitions.DefinitionFactory
import module.createModule as createCodecModule
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import app.info2.ForegroundChecker
import app.info2.ServiceStarter
import app.time3.SystemClockSource
import ixvetia.IxveTiaBuilder
import kotlin.time.TimeSource

/**
 * Creates the main app module.
 */
fun createAppModule(): Module =
    module {
        includes(createCodecModule())

        // Because this is a single, every injection of TimeSource receives the same
        // SystemClockSource.instance.
        single<TimeSource> {
            SystemClockSource.instance
        }

        factory<ServiceStarter> {
            ServiceStarter(
                get(),
                get(),
            )
        }

        factory<ForegroundChecker> {
            ForegroundChecker(
                get(),
            )
        }

        factory<WorkManager> {
            WorkManager.getInstance(
                get(),
            )
        }

        // getAll gathers every WorkerFactory registered in the loaded modules, so adding one
        // elsewhere reaches the builder without editing this line; with none registered the list
        // is empty.
        factory<IxveTiaBuilder> {
            IxveTiaBuilder(
                getAll<WorkerFactory>(),
            )
        }

        // The bind makes this same singleton resolvable as Application.ActivityLifecycleCallbacks,
        // so that lookup and the providers below get one listener instance.
        single<ActivityLifecycleListener> {
            ActivityLifecycleListener.getInstance()
        } bind Application.ActivityLifecycleCallbacks::class

        factory<ActivityProvider2>(
            definition =
                DefinitionFactory {
                    ActivityProvider2.from(
                        get<ActivityLifecycleListener>().activityState(),
                    )
                },
        )

        factory<ActivityProvider>(
            definition =
                DefinitionFactory {
                    ActivityProvider.from(
                        get<ActivityLifecycleListener>().activityState(),
                    )
                },
        )
    }
