/*
 * Holds the home screen's MeldaZoViewState, with commands routed through an ApplyMapper built from
 * the same PaywallComponent the model keeps. Besides that data source, it gives the screen
 * analytics logging, the home title text and a stream of the in-app review flag taken from the
 * state flow. That stream is built with a hand-written Flow and collector that map each state to
 * one Boolean.
 */
package meldazo

import analytics3.Event
import app.cache.mapping.MeldaZoViewState
import app.check.PaywallComponent
import app.events5.ApplyMapper
import app.events5.currentState
import app.handler3.TitleFormatter
import app.fenteno.entities.StartScreen
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import viewmodel.BaseViewModel

class HomeViewModel(
    private val dataSource: PaywallComponent,
    private val stringProvider: TitleFormatter,
) : BaseViewModel<MeldaZoViewState>(
    initialState = MeldaZoViewState(),
    commandRouter = ApplyMapper(dataSource)
) {

    fun getDataSource(): PaywallComponent = dataSource

    /** Sends a tap or prompt of the report, by its name, to the report's analytics. */
    fun logEvent(name: String) {
        // The name becomes one Event sent through the data source's connectionSource.
        dataSource.connectionSource.send(Event.create(name))
    }

    fun getHomeTitle(): String = stringProvider.describe(StartScreen.HOME_SCREEN)

    /**
     * Repeated equal flags are dropped, so states yielding true, true, false emit just true,
     * false.
     */
    fun observeStatus(): Flow<Boolean> {
        val s = currentState()
        return HomeStatusFlow(s).distinctUntilChanged()
    }

    // Maps each view state to its in-app review flag.
    private class HomeStatusFlow(
        private val source: Flow<MeldaZoViewState>,
    ) : Flow<Boolean> {
        /**
         * Each collection subscribes to the source again; nothing is shared between collectors.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(HomeStatusCollector(collector))
        }

        /**
         * Forwards one Boolean per incoming state, in order, with no filtering.
         */
        private class HomeStatusCollector(
            private val collector: FlowCollector<Boolean>,
        ) : FlowCollector<MeldaZoViewState> {
            override suspend fun emit(value: MeldaZoViewState) {
                collector.emit(value.shouldAttemptLaunchingInAppReviewFlow)
            }
        }
    }
}
