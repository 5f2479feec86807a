/*
 * Draws the host screen from two view-model state flows, the search text and the matching hosts.
 * Each edit in the field goes to updateSearchQuery, and the field shows only the text that comes
 * back through search, so the view model owns the query. The list recomposes whenever hosts emits.
 * Colours and text styles are read from the ChuColors and ChuTypography composition locals.
 */
package com.selrorex.chuchu.ui.servers

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.selrorex.chuchu.R
import com.selrorex.chuchu.ui.theme.ChuColors
import com.selrorex.chuchu.ui.theme.ChuTypography

/**
 * The search field over the saved hosts that match it, each shown by its name and username@host.
 */
@Composable
fun ServerListScreen(viewModel: ServerListViewModel) {
    // collectAsState with no initial value is the StateFlow overload, so the first frame already
    // uses the flows' current values rather than an empty placeholder.
    val hosts by viewModel.hosts.collectAsState()
    val search by viewModel.search.collectAsState()
    val colors = ChuColors.current
    val typography = ChuTypography.current

    Column(Modifier.fillMaxSize().background(colors.background).padding(16.dp)) {
        BasicTextField(
            value = search,
            onValueChange = viewModel::updateSearchQuery,
            modifier = Modifier.fillMaxWidth(),
            textStyle = typography.body.copy(color = colors.text),
            singleLine = true,
            cursorBrush = SolidColor(colors.primary),
            decorationBox = { field ->
                Box(Modifier.background(colors.surface).border(1.dp, colors.border).padding(12.dp)) {
                    // The hint shows only while the query is empty; it is placed before field() in
                    // the Box, so the cursor and typed text are drawn over it.
                    if (search.isEmpty()) {
                        BasicText(stringResource(R.string.search_hint), style = typography.body.copy(color = colors.textMuted))
                    }
                    field()
                }
            },
        )
        LazyColumn(Modifier.fillMaxSize()) {
            items(hosts, key = { it.id }) { host ->
                Column(Modifier.fillMaxWidth().padding(vertical = 10.dp)) {
                    BasicText(host.name, style = typography.title.copy(color = colors.text))
                    // ServerListTest finds rows by this exact username@host text, so changing the
                    // format breaks its lookups.
                    BasicText("${host.username}@${host.host}", style = typography.bodySmall.copy(color = colors.textSubtle))
                }
            }
        }
    }
}
