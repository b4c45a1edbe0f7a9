/*
 * Shows one abstract in a WebView. The view model is built from the "key-abstractId" extra, the
 * default Realm and the app repository, and it supplies the abstract as observable data. Each
 * emission rebinds the favorite, note and pull-to-refresh controls and rebuilds the page. To build
 * the page, the activity fetches area headings, orders the co-authors, and passes everything to
 * ArticleHtmlBuilder, whose HTML goes into the WebView. Favorite and note actions go back through
 * the view model, which is closed in onDestroy unless a configuration change is recreating the
 * activity.
 */
package com.drareren.fenvebex.jni2023.activities.abstracts.details

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.base.BaseToolbarActivity
import app.base.Screen
import com.drareren.fenvebex.jni2023.K4App
import app.binding.ActivityAbstractDetailsBinding
import app.event.Author
import app.event.CoAuthor
import app.event.Presentation
import io.realm.Realm
import app.contacts.ArticleHtmlBuilder
import app.contacts.DialogHelper
import details.AbstractDetailsViewModel

class AbstractDetailsActivity : BaseToolbarActivity() {

    private lateinit var binding: ActivityAbstractDetailsBinding

    private val viewModel: AbstractDetailsViewModel by viewModels {
        viewModelFactory {
            initializer {
                // The extra is required and must be numeric. If it is missing,
                // IllegalArgumentException is thrown here; if it is not a number, toInt below
                // throws NumberFormatException.
                val id = intent.extras?.getString("key-abstractId")
                    ?: throw IllegalArgumentException("missing abstract argument")
                val realm = Realm.getDefaultInstance()
                val repo = (applicationContext as K4App).provideRepository()
                AbstractDetailsViewModel(realm, id.toInt(), repo)
            }
        }
    }

    override fun getScreenType() = Screen.VIEWER

    override fun onIntentReceived(savedInstanceState: Bundle?, intent: Intent) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAbstractDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        repo.submitTitle(title as String)
        // Every emission runs bindAbstract again, which replaces the click listeners and reloads
        // the page with refreshContent false.
        viewModel.getItem().observe(this) { abstract -> bindAbstract(abstract) }
    }

    override fun onDestroy() {
        // Runs before super.onDestroy() so the view model is closed while the activity still
        // exists; on a rotation the new activity reuses the view model, so it stays open.
        if (!isChangingConfigurations) viewModel.close()
        super.onDestroy()
    }

    override fun onActionSelected(view: View) = Unit

    private fun bindAbstract(abstract: Presentation) {
        binding.favoriteButton.run {
            isActivated = abstract.isFlagged()
            setOnClickListener { view -> onFavoriteClick(view) }
        }
        binding.noteButton.run {
            isActivated = abstract.hasSummary()
            setOnClickListener { view -> onNoteClick(view, abstract) }
        }
        binding.swipeRefresh.run {
            setOnRefreshListener { onRefreshRequested(abstract) }
        }
        loadContent(false, abstract)
    }

    private fun loadContent(refreshContent: Boolean, abstract: Presentation) {
        // A new client is installed on each load. Every loaded resource turns the refresh spinner
        // on, and onPageFinished turns it off, so both the first load and a manual refresh show
        // the spinner.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView, url: String) {
                super.onLoadResource(view, url)
                binding.swipeRefresh.isRefreshing = true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                binding.swipeRefresh.isRefreshing = false
            }
        }
        repo.fetchAbstractHeadings(refreshContent) { response ->
            val areaNames = response.data ?: return@fetchAbstractHeadings
            // Co-authors are sorted by ascending readOrder. If readCoAuthors is null, the author
            // lookup is skipped and the sorted author list stays empty.
            val coAuthors = abstract.readCoAuthors()
                ?.sortedWith { o1: CoAuthor, o2: CoAuthor ->
                    compareValues(o1.readOrder(), o2.readOrder())
                }

            val authors = coAuthors?.map { it.readId() }?.toTypedArray()?.let { repo.getAuthorsByIds(*it) }

            // The nested loop puts the looked-up authors back into co-author order, whatever order
            // getAuthorsByIds returns. For example, co-authors with ids 7 then 3 give author 7
            // then author 3. A co-author with no matching author is skipped, and a repeated id
            // adds that author again.
            val authorsSorted = ArrayList<Author>().apply {
                coAuthors?.forEach { coAuthor ->
                    authors?.forEach { author ->
                        if (coAuthor.readId() == author.id) {
                            add(author)
                        }
                    }
                }
            }

            // The content array holds pairs, area name n followed by abstract area n, for n = 1
            // to 10, which makes 20 entries.
            val data = ArticleHtmlBuilder()
                .setNumber(abstract.readNumber())
                .setTitle(abstract.readTitle())
                .setAuthors(authorsSorted)
                .setType(repo.getAbstractTypeById(abstract.readType())?.label)
                .setTheme(repo.getThemeById(abstract.readTheme())?.label)
                .setContent(
                    arrayOf(
                        areaNames.readArea1(), abstract.readArea1(),
                        areaNames.readArea2(), abstract.readArea2(),
                        areaNames.readArea3(), abstract.readArea3(),
                        areaNames.readArea4(), abstract.readArea4(),
                        areaNames.readArea5(), abstract.readArea5(),
                        areaNames.readArea6(), abstract.readArea6(),
                        areaNames.readArea7(), abstract.readArea7(),
                        areaNames.readArea8(), abstract.readArea8(),
                        areaNames.readArea9(), abstract.readArea9(),
                        areaNames.readArea10(), abstract.readArea10(),
                    )
                )
                .setFigures(abstract.readFigures() ?: emptyList())
                .toHtml()
            // The HTML string is passed directly with no base or history URL, and it is declared
            // as UTF-8 in both the MIME type and the encoding argument.
            binding.webView.loadDataWithBaseURL(null, data, "text/html; charset=utf-8", "utf-8", null)
        }
    }

    private fun onFavoriteClick(view: View) {
        // Sends the opposite of the button's activated state, which bindAbstract set from
        // isFlagged. A flagged abstract is therefore unbookmarked, and the button changes only
        // when the view model emits again.
        viewModel.bookmark(!binding.favoriteButton.isActivated)
    }

    private fun onNoteClick(view: View, abstract: Presentation) {
        // The note dialog opens with the current summary; the entered text goes to note.
        DialogHelper.showNoteDialog(this, abstract.readTitle(), abstract.readSummary()) {
            viewModel.note(it)
        }
    }

    /**
     * Uses the abstract captured at the last bind. Only this path passes true to
     * fetchAbstractHeadings; the load in bindAbstract passes false.
     */
    private fun onRefreshRequested(abstract: Presentation) = loadContent(true, abstract)
}
