/*
 * Builds the grouped gig list and puts a GigDate header before the first gig of each month title
 * not yet in monthTitles. It then shows the list on the main dispatcher. The set and list come
 * from the caller and are filled in place.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.detail

import com.lorvitec.clevergig.shared.network.models.GigDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ParseGroupGigsDataLoad(
    private val presenter: WorkerGigDetailPresenter,
    private val monthTitles: MutableSet<String>,
    private val gigs: MutableList<Any>
) {
    suspend operator fun invoke() {
        for (gig in presenter.groupGigs) {
            val title = gig.monthTitle()
            // For example, gigs titled A, A, B give [GigDate(A), gig1, gig2, GigDate(B), gig3].
            if (!monthTitles.contains(title)) {
                monthTitles.add(title)

                gigs.add(GigDate(title))
            }
            gigs.add(gig)
        }

        withContext(Dispatchers.Main) {
            ParseGroupGigsDataShowGroupGigs(presenter, gigs).invoke()
        }
    }
}
