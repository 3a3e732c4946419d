/*
 * Holds server search state, made of query text and a selected filter chip, and derives the
 * matching servers from two lists of server groups. Both group lists are collected eagerly into
 * StateFlows on the view-model scope and start as empty lists. searchListValues pairs the query
 * with the filter, chooses which group lists to search, filters them and flattens the remaining
 * groups into one server list on the injected dispatcher.
 */
package app.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.connect3.Server
import app.connect3.ServerGroup
import app.serverlist.ResetAction
import app.serverlist.StartAction
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

class SearchViewModel(
    private val startAction: StartAction,
    private val resetAction: ResetAction,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : ViewModel() {

    private val queryText: MutableStateFlow<String> = MutableStateFlow(value = "")

    /**
     * Starts on the free chip, so the first result draws only from primaryItems.
     */
    private val selectedFilter: MutableStateFlow<Int> = MutableStateFlow(
        value = R.id.search_free_filter_chip
    )

    /**
     * Eager sharing starts collection when the view model is built, and it lasts as long as
     * viewModelScope.
     */
    private val primaryItems: StateFlow<List<ServerGroup>> =
        (startAction() as Flow<List<ServerGroup>>).stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    private val secondaryItems: StateFlow<List<ServerGroup>> =
        (resetAction() as Flow<List<ServerGroup>>).stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    /**
     * Only queryText and selectedFilter trigger a recompute; the group lists are read by value, so
     * a change to them shows only after the next query or filter change.
     */
    private val searchListValues: Flow<List<Server>> = combine(
        flow = queryText,
        flow2 = selectedFilter
    ) { query: String, filter: Int ->
        when (filter) {
            R.id.search_free_filter_chip ->
                primaryItems.value
            // Any other chip id searches both lists, primary groups first.
            R.id.search_plus_filter_chip ->
                secondaryItems.value
            else ->
                primaryItems.value + secondaryItems.value
        }
            // A group whose country matches is kept whole, otherwise only its matching servers
            .mapNotNull { serverGroup ->
                val filteredServerList: List<Server> =
                    serverGroup
                        .serverList
                        .filter { server ->
                            server.aliasName.contains(
                                other = query,
                                ignoreCase = true
                            ) ||
                            server.host.contains(
                                other = query,
                                ignoreCase = true
                            )
                        }
                when {
                    // Example: query "de" keeps every server of a group whose country contains
                    // "De", even those with no matching alias or host. An empty query matches
                    // every country, so all groups are kept whole.
                    serverGroup.country.contains(
                        other = query,
                        ignoreCase = true
                    ) ->
                        serverGroup
                    // A group with no country match and no matching server is dropped.
                    filteredServerList.isEmpty() ->
                        null
                    else ->
                        serverGroup.copy(serverList = filteredServerList)
                }
            }
            .flatMap { group ->
                group.serverList
            }
    }
    .flowOn(context = dispatcher)

    companion object
}
