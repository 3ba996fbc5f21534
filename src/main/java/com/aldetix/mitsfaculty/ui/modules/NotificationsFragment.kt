/*
 * Shows a read-only list of notifications fetched from the server, with a JSON copy kept in
 * preferences under one cache key. A normal load shows the cache and stops there.
 * Swipe-to-refresh, or a cache that is missing or unreadable, starts a network request on the
 * view's lifecycle scope. A successful response replaces the list and rewrites the cache. Any
 * failure falls back to the cache, or to an error message when there is no usable cache. Tapping a
 * row opens a dialog with the full message.
 */
package com.aldetix.mitsfaculty.ui.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldetix.mitsfaculty.R
import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.AppNotification
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.databinding.FragmentListLayoutBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationsFragment : Fragment() {
    private var _binding: FragmentListLayoutBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private lateinit var prefsHelper: PrefsHelper
    private var adapter: GenericAdapter<AppNotification>? = null
    /**
     * Backing data for the adapter; every load replaces its contents with clear and addAll, then
     * calls notifyDataSetChanged.
     */
    private val notificationsList = mutableListOf<AppNotification>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before loadNotifications, which reads this lateinit field on its first line of
        // work.
        prefsHelper = PrefsHelper.getInstance(requireContext())

        setupRecyclerView()

        // The shared list layout includes an add button, but notifications cannot be created here,
        // so it is hidden.
        binding.fabAdd.visibility = View.GONE

        binding.swipeRefreshLayout.setOnRefreshListener { loadNotifications(isRefresh = true) }

        loadNotifications()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = GenericAdapter(
            items = notificationsList,
            layoutResId = R.layout.item_card,
            bindHolder = { view, item, _ ->
                val title = view.findViewById<TextView>(R.id.tvCardTitle)
                val subtitle = view.findViewById<TextView>(R.id.tvCardSubtitle)
                val date = view.findViewById<TextView>(R.id.tvCardDate)
                val badge = view.findViewById<View>(R.id.layoutProofBadge)

                title.text = item.title
                subtitle.text = item.message
                date.text = formatDateTime(item.createdAt)
                badge.visibility = View.GONE

                view.setOnClickListener {
                    showNotificationDetails(item)
                }
            }
        )
        binding.recyclerView.adapter = adapter
    }

    /**
     * The cache-first path returns early, so with a readable cache the server is only contacted on
     * swipe-to-refresh (isRefresh = true).
     */
    private fun loadNotifications(isRefresh: Boolean = false) {
        binding.loader.visibility = View.VISIBLE
        binding.tvEmptyMessage.visibility = View.GONE

        val cacheKey = "notifications_cache"

        if (!isRefresh) {
            val cachedStr = prefsHelper.getCachedData(cacheKey)
            // A parse error in the catch below does not return, so control falls through to the
            // network request.
            if (!cachedStr.isNullOrEmpty()) {
                try {
                    val type = object : TypeToken<List<AppNotification>>() {}.type
                    val notifications: List<AppNotification> = Gson().fromJson(cachedStr, type)
                    binding.loader.visibility = View.GONE
                    notificationsList.clear()
                    notificationsList.addAll(notifications)
                    adapter?.notifyDataSetChanged()

                    // An empty cached array is valid data, so it shows the empty message instead
                    // of the error text.
                    if (notificationsList.isEmpty()) {
                        binding.tvEmptyMessage.text = "No notifications yet."
                        binding.tvEmptyMessage.visibility = View.VISIBLE
                    }
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Tied to the view: leaving the screen cancels the request.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).getNotifications()
                }
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false

                // A successful status with a null body is treated like an error and goes to the
                // offline fallback.
                if (response.isSuccessful && response.body() != null) {
                    notificationsList.clear()
                    val list = response.body()!!
                    // The cache is written only from a successful response, so a failed refresh
                    // never overwrites the last good copy.
                    prefsHelper.saveCachedData(cacheKey, Gson().toJson(list))
                    notificationsList.addAll(list)
                    adapter?.notifyDataSetChanged()

                    if (notificationsList.isEmpty()) {
                        binding.tvEmptyMessage.text = "No notifications yet."
                        binding.tvEmptyMessage.visibility = View.VISIBLE
                    }
                } else {
                    // The refreshing spinner was already stopped above, so the fallback only has
                    // to fill the list and the message.
                    loadOfflineNotifications()
                }
            } catch (e: Exception) {
                // View already destroyed: nothing left to update
                if (_binding == null) return@launch
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                loadOfflineNotifications()
                e.printStackTrace()
            }
        }
    }

    /**
     * Used after a failed or rejected request, and shows the toast only when the cache parses.
     */
    private fun loadOfflineNotifications() {
        val cachedStr = prefsHelper.getCachedData("notifications_cache")
        if (!cachedStr.isNullOrEmpty()) {
            try {
                val type = object : TypeToken<List<AppNotification>>() {}.type
                val notifications: List<AppNotification> = Gson().fromJson(cachedStr, type)
                notificationsList.clear()
                notificationsList.addAll(notifications)
                adapter?.notifyDataSetChanged()
                // Clears any message left from an earlier state before deciding whether the list
                // is empty.
                binding.tvEmptyMessage.visibility = View.GONE
                if (notificationsList.isEmpty()) {
                    binding.tvEmptyMessage.text = "No notifications yet."
                    binding.tvEmptyMessage.visibility = View.VISIBLE
                }
                Toast.makeText(context, "Loaded offline cached notifications", Toast.LENGTH_LONG).show()
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached when the cache is missing or unparseable; old rows are cleared so they do not
        // appear beside the connection error.
        notificationsList.clear()
        adapter?.notifyDataSetChanged()
        binding.tvEmptyMessage.text = "Connection to server failed, try after sometime"
        binding.tvEmptyMessage.visibility = View.VISIBLE
    }

    private fun showNotificationDetails(notification: AppNotification) {
        // Closing is handled by the dialog itself, so the button gets no listener.
        AlertDialog.Builder(requireContext())
            .setTitle(notification.title)
            .setMessage(notification.message)
            .setPositiveButton("Close", null)
            .show()
    }

    /**
     * Parses a UTC timestamp and formats it in the device's zone as "dd MMM yyyy, hh:mm a". If
     * neither pattern parses, it returns the input unchanged.
     */
    private fun formatDateTime(dateTimeStr: String): String {
        return try {
            val sdf = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", java.util.Locale.getDefault())
            sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
            val outSdf = java.text.SimpleDateFormat("dd MMM yyyy, hh:mm a", java.util.Locale.getDefault())
            outSdf.timeZone = java.util.TimeZone.getDefault()
            // S reads a count of milliseconds, so a six-digit fraction is cut to its first three
            // digits: .512345 is 512 ms, not 512345.
            sdf.parse(dateTimeStr.replace(Regex("(\\.\\d{3})\\d+"), "$1"))?.let { outSdf.format(it) } ?: dateTimeStr
        } catch (e: Exception) {
            // Reached when the first pattern throws, for example for "T10:00:00Z", which has no
            // fractional part; that string parses here instead.
            try {
                // Try without microseconds
                val sdf2 = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.getDefault())
                sdf2.timeZone = java.util.TimeZone.getTimeZone("UTC")
                val outSdf = java.text.SimpleDateFormat("dd MMM yyyy, hh:mm a", java.util.Locale.getDefault())
                outSdf.timeZone = java.util.TimeZone.getDefault()
                sdf2.parse(dateTimeStr)?.let { outSdf.format(it) } ?: dateTimeStr
            } catch (ex: Exception) {
                dateTimeStr
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding drops references to the destroyed views; the coroutine's catch
        // checks _binding for null before touching them.
        _binding = null
    }
}
