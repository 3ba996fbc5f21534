/*
 * Shows a list of mentees as cards and opens a detail screen for whichever card is tapped.
 * onViewCreated wires the list and pull-to-refresh, then loadMentees first tries the profile held
 * by the hosting MainActivity and otherwise fetches from the API off the main thread. Each
 * successful fetch is also stored as JSON under "mentees_cache", and loadOfflineMentees reads that
 * copy back when the request fails. menteesList is the one list the adapter was built from, so
 * every path clears and refills it in place, then notifies the adapter. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.aldetix.mitsfaculty.ui.modules

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldetix.mitsfaculty.R
import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.StudentMentee
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.databinding.FragmentListLayoutBinding
import com.aldetix.mitsfaculty.ui.main.MainActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MenteesFragment : Fragment() {

    private var _binding: FragmentListLayoutBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    private var adapter: GenericAdapter<StudentMentee>? = null
    /**
     * Every load path clears and refills this same instance rather than replacing it, since the
     * adapter was created from it.
     */
    private val menteesList = mutableListOf<StudentMentee>()

    private lateinit var prefsHelper: PrefsHelper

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
        // Must be set before the first loadMentees call, which can reach prefsHelper through the
        // save and offline paths.
        prefsHelper = PrefsHelper.getInstance(requireContext())

        // Hide FAB on mentees list screen
        binding.fabAdd.visibility = View.GONE

        setupRecyclerView()
        
        // Passes forceReload so the activity's cached profile is skipped and the network is always
        // queried.
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadMentees(forceReload = true)
        }
        
        loadMentees()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Binds one mentee into item_card, with the roll number and department joined into the
        // subtitle line.
        adapter = GenericAdapter(menteesList, R.layout.item_card) { view, item, position ->
            val tvCardTitle = view.findViewById<TextView>(R.id.tvCardTitle)
            val tvCardSubtitle = view.findViewById<TextView>(R.id.tvCardSubtitle)
            val tvCardDate = view.findViewById<TextView>(R.id.tvCardDate)
            val layoutProofBadge = view.findViewById<View>(R.id.layoutProofBadge)

            tvCardTitle.text = item.name
            tvCardSubtitle.text = "Roll Number: ${item.roll} | Dept: ${item.department}"
            tvCardDate.text = "Expected Graduation: ${item.passingYear}"
            
            // Hide proof badge
            layoutProofBadge.visibility = View.GONE

            view.setOnClickListener {
                val intent = Intent(requireContext(), StudentDetailActivity::class.java).apply {
                    // The detail screen receives only the roll number, under the key "roll".
                    putExtra("roll", item.roll)
                }
                startActivity(intent)
            }
        }

        binding.recyclerView.adapter = adapter
    }

    /**
     * Starts by showing the loader and hiding any earlier message; every exit path below hides the
     * loader and stops the refresh spinner.
     */
    private fun loadMentees(forceReload: Boolean = false) {
        binding.loader.visibility = View.VISIBLE
        binding.tvEmptyMessage.visibility = View.GONE

        if (!forceReload) {
            val activity = activity as? MainActivity
            val cached = activity?.cachedCompleteProfile
            // Only a non-null mentees list counts as cached: null falls through to the network,
            // while an empty list shows the empty message without any request.
            if (cached?.mentees != null) {
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                
                menteesList.clear()
                menteesList.addAll(cached.mentees)
                adapter?.notifyDataSetChanged()
                
                if (menteesList.isEmpty()) {
                    binding.tvEmptyMessage.text = "No mentees assigned currently."
                    binding.tvEmptyMessage.visibility = View.VISIBLE
                }
                return
            }
        }

        // Tied to the view: leaving the screen cancels the request.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Runs the request on the IO dispatcher; execution resumes on the main thread,
                // where the views are updated.
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).getMentees()
                }
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false

                // A non-success status or a null body falls back to the stored copy rather than
                // clearing the screen immediately.
                if (response.isSuccessful && response.body() != null) {
                    menteesList.clear()
                    // This body is what gets written to "mentees_cache" and later parsed by
                    // loadOfflineMentees.
                    val dataList = response.body()!!
                    
                    // Save to cache
                    prefsHelper.saveCachedData("mentees_cache", Gson().toJson(dataList))
                    
                    menteesList.addAll(dataList)
                    adapter?.notifyDataSetChanged()
                    
                    if (menteesList.isEmpty()) {
                        binding.tvEmptyMessage.text = "No mentees assigned currently."
                        binding.tvEmptyMessage.visibility = View.VISIBLE
                    }

                } else {
                    loadOfflineMentees()
                }
            } catch (e: Exception) {
                // View already destroyed: nothing left to update
                if (_binding == null) return@launch
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                // Any exception from the request, such as a network failure, also falls back to
                // the stored copy.
                loadOfflineMentees()
                e.printStackTrace()
            }
        }
    }

    private fun loadOfflineMentees() {
        // A null or empty string means nothing was ever stored, so control goes straight to the
        // connection error below.
        val cachedStr = prefsHelper.getCachedData("mentees_cache")
        if (!cachedStr.isNullOrEmpty()) {
            try {
                // The TypeToken keeps the element type, so Gson builds a List<StudentMentee>
                // instead of a list of generic maps.
                val type = object : TypeToken<List<StudentMentee>>() {}.type
                val cachedList: List<StudentMentee> = Gson().fromJson(cachedStr, type)
                menteesList.clear()
                menteesList.addAll(cachedList)
                adapter?.notifyDataSetChanged()
                // The data came from a successful earlier response, so an empty list gets the
                // empty message, not the connection one.
                binding.tvEmptyMessage.visibility = View.GONE
                if (menteesList.isEmpty()) {
                    binding.tvEmptyMessage.text = "No mentees assigned currently."
                    binding.tvEmptyMessage.visibility = View.VISIBLE
                }
                Toast.makeText(context, "Loaded offline cached mentees", Toast.LENGTH_LONG).show()
                return
            } catch (e: Exception) {
                // A parse failure falls through to the connection error path below.
                e.printStackTrace()
            }
        }
        
        // No usable cache: show an error message
        menteesList.clear()
        // Clearing first removes previously shown cards so they don't sit beside the connection
        // error.
        adapter?.notifyDataSetChanged()
        binding.tvEmptyMessage.text = "Connection to server failed, try after sometime"
        binding.tvEmptyMessage.visibility = View.VISIBLE
    }

    /**
     * Empties the list and hides the message, without loading any data.
     */
    private fun loadMockMentees() {
        menteesList.clear()
        adapter?.notifyDataSetChanged()
        binding.tvEmptyMessage.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, reading binding throws until onCreateView inflates a new one.
        _binding = null
    }
}
