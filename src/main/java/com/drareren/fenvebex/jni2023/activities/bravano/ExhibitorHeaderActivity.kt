/*
 * Shows exhibitors as one list, grouped under category header rows, with search, pull-to-refresh
 * and an optional footer banner. The repository callback in loadBravano rebuilds the rows, and
 * filterBravano builds them from search results. Both store their exhibitors in bravano, which the
 * row click handler uses to find the exhibitor to open. searchQuery decides whether a refresh
 * repeats the search or reloads everything. onUserLoaded styles the search bar and sets up the
 * footer image and link from the settings.
 */
package com.drareren.fenvebex.jni2023.activities.bravano

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import app.base.BaseToolbarActivity
import app.base.Screen
import app.binding.ExhibitorBinding
import app.contacts.Navigator
import app.contacts.ViewUtils
import app.decoration.DividerItemDecoration
import app.directory.ExhibitorItem
import app.directory.MixedListAdapter
import app.event.AppSettings
import app.event.Exhibitor
import api.ResourceStatus
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView

class ExhibitorHeaderActivity : BaseToolbarActivity() {
    /**
     * The order here sets the section order of the list, and bravano whose type matches none of
     * these entries are never shown.
     */
    private val categories: ArrayList<String> = arrayListOf(
        "PARTENAIRE OR", "PARTENAIRE ARGENT", "PARTENAIRE", "STAND TECH", "ASSOCIATION", ""
    )

    /**
     * Reused across loads: it is cleared before each rebuild, so rows from an earlier fetch never
     * pile up.
     */
    private val items: ArrayList<ExhibitorItem> = arrayListOf()
    private var searchQuery: String = ""
    private lateinit var binding: ExhibitorBinding

    private var adapter: MixedListAdapter = MixedListAdapter()

    /**
     * Holds the exhibitors of the last fetch or search. After a search, clicks only resolve
     * against the search result.
     */
    private var bravano: List<Exhibitor> = emptyList()

    override fun getScreenType(): Screen = Screen.LIST

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExhibitorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        repo.submitTitle(getTitle() as String)
        repo.checkExhibitorExists( { adapter.refresh() })
        adapter.setListener() { item: ExhibitorItem, itemView: View, index: Int ->
            val exhibitor = bravano.firstOrNull { it.exhibitorIdValue == item.exhibitorId }
            // Rows whose id matches no exhibitor in bravano do nothing on click.
            exhibitor?.let { Navigator.openExhibitorDetails(this, it.exhibitorIdValue.toString()) }
        }
        binding.recyclerViewExhibitor.adapter = adapter
        ViewUtils.addItemDecorationOnce(binding.recyclerViewExhibitor, DividerItemDecoration())
        binding.swipeRefreshLayout.setOnRefreshListener {
            // The search returns its result directly, so the spinner is stopped at once rather
            // than waiting for a status.
            if (searchQuery.isNotEmpty()) {
                filterBravano(searchQuery)
                binding.swipeRefreshLayout.setRefreshing(false)
            } else {
                // Here the spinner is turned off by the fetch callback once the status is no
                // longer LOADING.
                loadBravano(true)
            }
        }
        binding.searchView.setListener(object : SearchView.EmptySearchListener() {
            override fun onQuerySubmitted(query: String?) {
                // A null query becomes empty, and filterBravano ignores it, so the list stays as
                // it was.
                searchQuery = query ?: ""
                filterBravano(searchQuery)
            }

            override fun onCancel() {
                searchQuery = ""
                loadBravano(true)
            }
        })

        loadBravano(false)
    }

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) {}

    override fun onActionSelected(view: View) {}
    override fun onUserLoaded(settings: AppSettings) {
        super.onUserLoaded(settings)
        // Color.parseColor throws IllegalArgumentException on text it cannot parse.
        settings.topBackgroundColorValue?.let { binding.searchView.setBackground(ColorDrawable(Color.parseColor(it))) }
        settings.bravanoBottomImageUrlValue?.let { loadFooterImage(it) }
        settings.bravanoBottomImageLinkValue?.let { bindFooterLink(it) }
    }

    private fun loadBravano(forceRefresh: Boolean) {
        repo.fetchBravano() {
            // Null data counts as an empty list, so only header rows are built.
            bravano = it.data ?: listOf()

            binding.swipeRefreshLayout.setRefreshing(it.status == ResourceStatus.LOADING)

            // Any status other than LOADING rebuilds the rows. Example: two exhibitors typed
            // "STAND TECH" give six headers plus two rows, eight in all, with both rows after the
            // fourth header.
            if (it.status != ResourceStatus.LOADING) {
                items.clear()
                // Each category gets a header row followed by its bravano
                categories.forEach { category ->
                    items.add(ExhibitorItem(category, 0, "", "", ""))
                    // An exact, case-sensitive match. Exhibitors with an empty type fall under the
                    // last, empty category.
                    val res = bravano.filter { it.typeText == category }
                    res.forEach {
                        items.add(ExhibitorItem(
                            it.typeText,
                            it.exhibitorIdValue,
                            it.logoUrlText,
                            it.firmText,
                            it.standNameText
                        ))
                    }
                }
               adapter.setItems(items)
            }
        }
    }

    private fun filterBravano(query: String) {
        // A blank or whitespace-only query returns without touching the adapter.
        if (query.trim().isEmpty()) {
            return
        }
        val res = arrayListOf<ExhibitorItem>()
        categories.forEach { category ->
            val result = repo.searchBravanoSorted(query).also { bravano = it }.filter { it.typeText == category }
            // The header is added even when its category has no matches.
            res.add(ExhibitorItem(category, 0, "", "", ""))
            result.forEach {
                res.add(ExhibitorItem(
                    it.typeText,
                    it.exhibitorIdValue,
                    it.logoUrlText,
                    it.firmText,
                    it.standNameText
                ))
            }
        }

        adapter.setItems(res)
    }

    private fun bindFooterLink(link: String) {
        // Each call replaces the earlier click listener.
        binding.imageViewFooter.setOnClickListener { Navigator.openLink(this, link) }
    }

    private fun loadFooterImage(footerImageUrl: String) {
        // Shown before loading; a failed load hides it again.
        ViewUtils.showViews(binding.imageViewFooter)
        Glide.with(applicationContext)
            .asBitmap()
            .load(footerImageUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    binding.imageViewFooter.setImageBitmap(resource)
                    ViewUtils.showViews(binding.imageViewFooter)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    ViewUtils.hideViews(binding.imageViewFooter)
                }

                // Nothing is done here, so the bitmap already set on the footer view stays in
                // place.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }
}
