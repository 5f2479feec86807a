/*
 * Provides the server list screen with saved host profiles, filtered live by a search query. The
 * repository's stream and the query flow are combined, so either a database change or a call to
 * updateSearchQuery re-runs the filter. The result is held as a StateFlow that starts empty and
 * stays collected for five seconds after the last subscriber leaves. The companion factory builds
 * the view model with its Application.
 */
package com.selrorex.chuchu.ui.servers

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.selrorex.chuchu.data.db.AppDatabase
import com.selrorex.chuchu.data.repository.HostRepository
import com.selrorex.chuchu.model.HostProfile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class ServerListViewModel(application: Application) : AndroidViewModel(application) {
    private val db = AppDatabase.getInstance(application)
    private val hostRepository = HostRepository(db.hostProfileDao())

    private val searchQuery = MutableStateFlow("")

    /**
     * Trims the query, then keeps a profile if its name, host or username contains it, ignoring
     * case; a blank or whitespace-only query passes the list through unchanged, so " PI " matches
     * host "raspberrypi.local".
     */
    val hosts: StateFlow<List<HostProfile>> = combine(
        hostRepository.observeAll(),
        searchQuery,
    ) { list, query ->
        val trimmed = query.trim()
        if (trimmed.isEmpty()) {
            list
        } else {
            list.filter {
                it.name.contains(trimmed, ignoreCase = true) ||
                    it.host.contains(trimmed, ignoreCase = true) ||
                    it.username.contains(trimmed, ignoreCase = true)
            }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Mirrors the raw, untrimmed query; its initial "" matches searchQuery's starting value.
     */
    val search: StateFlow<String> = searchQuery.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        "",
    )

    fun updateSearchQuery(value: String) {
        searchQuery.value = value
    }

    companion object {
        fun factory(application: Application): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // True for ServerListViewModel or any supertype of it; any other class throws.
                    if (modelClass.isAssignableFrom(ServerListViewModel::class.java)) {
                        return ServerListViewModel(application) as T
                    }
                    throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
                }
            }
        }
    }
}
