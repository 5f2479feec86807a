/*
 * Builds the server list screen. The ServerListViewModel comes from a ViewModelProvider using its
 * own factory, so the same instance survives configuration changes, and ServerListScreen is drawn
 * inside ChuTheme.
 */
package com.selrorex.chuchu

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.selrorex.chuchu.ui.servers.ServerListScreen
import com.selrorex.chuchu.ui.servers.ServerListViewModel
import com.selrorex.chuchu.ui.theme.ChuTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this, ServerListViewModel.factory(application))[ServerListViewModel::class.java]
        setContent {
            ChuTheme {
                ServerListScreen(viewModel)
            }
        }
    }
}
