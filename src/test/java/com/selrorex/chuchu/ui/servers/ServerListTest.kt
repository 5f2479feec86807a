/*
 * Robolectric tests of the server list. One seeds three hosts into the shared database with raw
 * SQL, launches MainActivity and checks which username@host rows appear as the search changes. The
 * other checks that the view-model factory refuses any other class.
 */
package com.selrorex.chuchu.ui.servers

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.selrorex.chuchu.MainActivity
import com.selrorex.chuchu.data.db.AppDatabase
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerListTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val hosts = listOf(
        arrayOf("Web", "web.example.com", "alice"),
        arrayOf("Database", "db.example.org", "bob"),
        arrayOf("Mail", "mail.example.net", "carol"),
    )

    /**
     * Waits up to five seconds until each host's row is present exactly when its user is listed,
     * which checks absence as well as presence because the flows update asynchronously.
     */
    private fun shows(vararg usernames: String) = compose.waitUntil(5_000) {
        hosts.all { (_, host, user) ->
            compose.onAllNodesWithText("$user@$host").fetchSemanticsNodes().isNotEmpty() == (user in usernames)
        }
    }

    @Test
    fun startScreenListsSavedHostsFilteredBySearch() {
        val db = AppDatabase.getInstance(app).openHelper.writableDatabase
        // The id column is left out so Room's autogenerate assigns it; the rows go in before
        // launch, so the first list already holds them.
        hosts.forEach { db.execSQL("INSERT INTO host_profiles (name, host, username) VALUES (?, ?, ?)", it) }

        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)).use {
            shows("alice", "bob", "carol")
            // Only db.example.org contains this text once case is ignored, so the test expects
            // case-insensitive matching against the host.
            compose.onNode(hasSetTextAction()).performTextInput("DB.Example")
            shows("bob")
            // A whitespace-only query is expected to filter nothing and bring all three rows back.
            compose.onNode(hasSetTextAction()).performTextReplacement("   ")
            shows("alice", "bob", "carol")
        }
    }

    @Test
    fun factoryRefusesOtherViewModels() {
        val other = object : ViewModel() {}
        assertThrows(IllegalArgumentException::class.java) {
            // The factory must throw IllegalArgumentException for a class other than its own view
            // model.
            ServerListViewModel.factory(app).create(other.javaClass)
        }
    }
}
