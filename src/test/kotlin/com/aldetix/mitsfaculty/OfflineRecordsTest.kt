/*
 * Each record screen keeps its last list in a cache. The tests fill that cache online, stop the
 * backend and pull to refresh to get the cached copy and its toast, or open a screen for the first
 * time offline to get the connection message and an empty list.
 */
package com.aldetix.mitsfaculty

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The record screens without a server: the cached list with its toast, else the connection message. */
@RunWith(RobolectricTestRunner::class)
class OfflineRecordsTest : AppTestBase() {

    @Test
    fun cachedListShowsWhenTheServerStops() {
        val screen = openMain().open(R.id.nav_consultancies)
        backend.stop()
        screen.pullToRefresh()
        waitForToast("Loaded offline cached consultancies")
        assertEquals(listOf("Data audit for City Hospital"), titles(screen.list()))
    }

    @Test
    fun listsFromTheCompleteProfileRefreshToTheirOwnCache() {
        val screen = openMain().open(R.id.nav_publications)
        screen.pullToRefresh()
        // Waits until the online refresh finishes with no toast and three items; only then may the
        // cache be expected to hold that list.
        waitFor("the refresh") { toast() == null && titles(screen.list()).size == 3 }
        backend.stop()
        screen.pullToRefresh()
        waitForToast("Loaded offline cached publications")
        assertEquals(3, titles(screen.list()).size)
    }

    @Test
    fun withoutCacheTheConnectionMessageShows() {
        val main = openMain()
        backend.stop()
        // Opened only after the stop, so nothing was ever cached for this screen.
        val screen = main.open(R.id.nav_funded_programs)
        assertEquals("Connection to server failed, try after sometime", screen.emptyMessage())
        assertEquals(0, screen.list().adapter!!.itemCount)
    }
}
