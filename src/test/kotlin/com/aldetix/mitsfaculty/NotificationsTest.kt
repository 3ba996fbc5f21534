/*
 * Checks the notification list: newest first, times shown in the device zone, a detail dialog on
 * tap, and a cached list that appears without a request and stays when a pull-to-refresh fails.
 * Each test runs with Asia/Kolkata (UTC+05:30) as the default zone, so the expected clock times
 * hold on any machine.
 */
package com.aldetix.mitsfaculty

import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class NotificationsTest : AppTestBase() {

    /**
     * Captured when the test instance is created, before inIndia changes the zone.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun inIndia() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))

    /**
     * TimeZone.setDefault is global to the JVM, so it is put back after each test; otherwise later
     * tests would format times in this zone.
     */
    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    @Test
    fun newestFirstWithLocalTimesAndDetail() {
        val screen = openMain().open(R.id.nav_notifications)
        assertEquals(listOf("Faculty meeting", "PBAS window open", "Profile update"), titles(screen.list()))
        val dates = rows(screen.list()).map { it.findViewById<TextView>(R.id.tvCardDate).text.toString() }
        // Both server forms, with and without microseconds, are read as UTC; the microseconds
        // (.512345) move nothing.
        assertEquals(listOf("10 Dec 2026, 10:15 AM", "01 Dec 2026, 03:00 PM", "15 Nov 2026, 04:30 PM"), dates)

        rows(screen.list())[0].performClick()
        assertEquals("Department meeting on Friday at 3 PM in the seminar hall.",
            latestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun cacheFirstThenPullToRefresh() {
        val main = openMain()
        // This first visit fills the cache, and the hop to the dashboard makes the next visit
        // build the screen again.
        main.open(R.id.nav_notifications)
        main.open(R.id.nav_dashboard)
        backend.stop()
        // The cached list shows without asking the server.
        val screen = main.open(R.id.nav_notifications)
        assertEquals(3, titles(screen.list()).size)
        // No toast appears, because the screen did not ask the server.
        assertEquals(null, toast())
        screen.pullToRefresh()
        waitForToast("Loaded offline cached notifications")
        assertEquals(3, titles(screen.list()).size)
    }
}
