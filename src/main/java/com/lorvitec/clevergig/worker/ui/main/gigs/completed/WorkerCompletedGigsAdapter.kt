/*
 * Shows a paged list of completed gigs in a RecyclerView, built on KRecyclerViewAdapter, which
 * supplies the inherited shouldLoadMore flag and moreDataLoaded call. Data comes in through
 * setGigs, which replaces the list using a diff; addGigs, which appends a page; or clearGigs. All
 * three write the single mGigs list that getCount, getViewType and onBindViewHolder read.
 * getViewType picks one of four row layouts from the gig's flags, onCreateView inflates the
 * matching holder, and onBindViewHolder sends the gig to that holder's bind. Each bind fills in
 * the texts, client logo, optional brand tint, worklog label and category section, and passes taps
 * to onGigClick.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.completed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.WorkerGigsDiffUtilCallback
import com.lorvitec.clevergig.shared.utils.Utils.Date.getGigDateForGigsList
import com.lorvitec.clevergig.shared.utils.Utils.SharedPreferences
import com.lorvitec.clevergig.shared.utils.load
import com.lorvitec.clevergig.shared.widget.krecyclerview.KRecyclerViewAdapter
import com.wearebrain.ake.view.setVisible
import kotlinx.android.synthetic.main.worker_rv_item_default_completed_gig.view.*
import kotlinx.android.synthetic.main.worker_rv_item_invited_completed_gig.view.*
import kotlinx.android.synthetic.main.worker_rv_item_night_completed_gig.view.*
import kotlinx.android.synthetic.main.worker_rv_item_urgent_completed_gig.view.*

class WorkerCompletedGigsAdapter(private val onGigClick: (gig: Gig) -> Unit) :
    KRecyclerViewAdapter<ViewHolder>() {

    // The only data source for the adapter: positions in getViewType and onBindViewHolder index
    // straight into it, so every change must be followed by the matching notify or dispatch call.
    private val mGigs = mutableListOf<Gig>()

    // DiffUtil.calculateDiff runs synchronously here, so the callback compares the old contents of
    // mGigs with the new list before mGigs is cleared. Computing the diff after clear and addAll
    // would compare the new list with itself and dispatch no changes. Which rows count as the same
    // item is decided by WorkerGigsDiffUtilCallback.
    fun setGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        shouldLoadMore = moreGigsAvailable
        val gigsDiffUtilCallback = WorkerGigsDiffUtilCallback(mGigs, gigs)
        val diffResult = DiffUtil.calculateDiff(gigsDiffUtilCallback)
        mGigs.clear()
        mGigs.addAll(gigs)
        diffResult.dispatchUpdatesTo(this)
    }

    // Appends a page without diffing, and nothing here filters out duplicates. The start position
    // is read before addAll, so the reported range covers only the new items. For example, 20
    // existing gigs plus 10 new ones gives moreDataLoaded(20, 10), and an empty page gives a count
    // of 0.
    fun addGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        shouldLoadMore = moreGigsAvailable
        val startPosition = mGigs.size
        mGigs.addAll(gigs)
        moreDataLoaded(startPosition, mGigs.size - startPosition)
    }

    // Empties the list and redraws everything without animation; shouldLoadMore keeps whatever
    // value it had before.
    fun clearGigs() {
        mGigs.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = mGigs.size

    // The checks run in order, so the first flag that holds wins. A gig that is both invited and
    // urgent gets the invited row, and one that is urgent and night gets the urgent row. Only gigs
    // with none of the three flags use the default layout.
    override fun getViewType(position: Int): Int {
        val gig = mGigs[position]

        return when {
            gig.isInvited() -> VIEW_TYPE_INVITED
            gig.isUrgent() -> VIEW_TYPE_URGENT
            gig.isNight() -> VIEW_TYPE_NIGHT
            else -> VIEW_TYPE_DEFAULT
        }
    }

    // Each gig view type inflates its own layout without attaching it to the parent, as
    // RecyclerView needs. Any other value throws.
    override fun onCreateView(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DEFAULT -> DefaultGigViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.worker_rv_item_default_completed_gig, parent, false)
            )
            VIEW_TYPE_INVITED -> InvitedGigViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.worker_rv_item_invited_completed_gig, parent, false)
            )
            VIEW_TYPE_URGENT -> UrgentGigViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.worker_rv_item_urgent_completed_gig, parent, false)
            )
            VIEW_TYPE_NIGHT -> NightGigViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.worker_rv_item_night_completed_gig, parent, false)
            )
            else -> throw IllegalArgumentException("Couldn't create proper view for view type $viewType")
        }
    }

    // The loading holder returns before mGigs is indexed, so that row never reads a gig; it also
    // skips the super call below.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is LoadingViewHolder) return

        val gig = mGigs[position]

        when (holder) {
            is DefaultGigViewHolder -> holder.bind(gig)
            is InvitedGigViewHolder -> holder.bind(gig)
            is UrgentGigViewHolder -> holder.bind(gig)
            is NightGigViewHolder -> holder.bind(gig)
            else -> {
                /* Do nothing */
            }
        }

        // The base-class binding runs only for gig rows, after the holder has been filled with the
        // current gig.
        super.onBindViewHolder(holder, position)
    }

    // Inflates the load-more row; its holder type is the one onBindViewHolder skips.
    override fun getLoadingViewHolder(parent: ViewGroup) =
        LoadingViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.worker_rv_item_load_more,
                parent,
                false
            )
        )

    inner class LoadingViewHolder(view: View) : ViewHolder(view)

    // Holders are recycled across positions, so bind sets every field on each call rather than
    // relying on what the view held before.
    inner class DefaultGigViewHolder(view: View) : ViewHolder(view) {

        fun bind(gig: Gig) {
            // The logo URL is looked up from shared preferences by the gig's organization client
            // id, not read from the gig itself.
            itemView.ivDefaultGigIcon.load(url = SharedPreferences.clientLogo(gig.organizationClientId()))

            // Color.parseColor throws IllegalArgumentException if the stored brand colour string
            // cannot be parsed.
            if (SharedPreferences.appBrandingEnabled()) {
                itemView.tvLogWork.background.setTint(Color.parseColor(SharedPreferences.appBrandColor()))
            }

            // The listener is replaced on every bind, so the lambda captures the gig now shown
            // rather than the one this holder was first bound to.
            itemView.setOnClickListener { onGigClick(gig) }
            itemView.tvGigDate.text = getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            itemView.tvGigOrganizationTitle.text = gig.organizationTitle()
            itemView.tvGigTitle.text = gig.title
            // A gig without a location sets null text, which leaves the address view empty.
            itemView.tvGigAddress.text = gig.location?.address

            // With no worklog the label is reset as for a draft, so a recycled row shows no old duration.
            gig.worklog.let {
                if (it == null || it.isDraft) {
                    itemView.tvLogWork.text = itemView.context.getString(R.string.tvGigLogWork)
                    itemView.tvLogWork.isEnabled = true
                } else {
                    val duration = it.duration
                    // A non-draft worklog disables the label and replaces the log-work prompt with
                    // the logged duration.
                    itemView.tvLogWork.isEnabled = false
                    // The duration checks are tried in order, and the first that holds picks the
                    // string resource. The hours and minutes are passed to it as format arguments.
                    if (duration.bothHoursAndMinutes()) {
                        itemView.tvLogWork.text = itemView.context.getString(R.string.tvCompletedGigsWorklogHoursAndMinutes, duration.hours, duration.minutes)
                    } else if (duration.onlyHours()) {
                        itemView.tvLogWork.text = itemView.context.getString(R.string.tvCompletedGigsWorklogHours, duration.hours)
                    } else if (duration.onlyMinutes()) {
                        itemView.tvLogWork.text = itemView.context.getString(R.string.tvCompletedGigsWorklogMinutes, duration.minutes)
                    }
                }
            }

            // The offered-by line is shown only when shared preferences report more than one
            // client. The client name is looked up by the gig's organization client id.
            if (SharedPreferences.hasMultipleClients()) {
                itemView.tvGigOfferedBy.setVisible()
                itemView.tvGigOfferedBy.text = itemView.context.getString(R.string.tvGigOfferedBy, SharedPreferences.clientName(gig.organizationClientId()))
            }

            // The category section and its top separator are switched on and off together in both
            // branches, so a recycled row does not keep a previous gig's category.
            if (gig.isGigCategoryAvailable()) {
                itemView.separatorTop.visibility = View.VISIBLE
                itemView.gigCategory.visibility = View.VISIBLE
                itemView.tvGigCategoryTitle.text = gig.gigCategoryTitle
                itemView.tvGigCategoryTime.text = gig.gigCategoryTime
            } else {
                itemView.separatorTop.visibility = View.GONE
                itemView.gigCategory.visibility = View.GONE
            }
        }
    }

    // Binds like the default row, but uses the invited layout's own view ids and sets the click
    // listener before the brand tint.
    inner class InvitedGigViewHolder(view: View) : ViewHolder(view) {

        fun bind(gig: Gig) {
            itemView.ivInvitedGigIcon.load(url = SharedPreferences.clientLogo(gig.organizationClientId()))
            itemView.setOnClickListener { onGigClick(gig) }

            if (SharedPreferences.appBrandingEnabled()) {
                itemView.tvLogInvitedWork.background.setTint(Color.parseColor(SharedPreferences.appBrandColor()))
            }

            itemView.tvInvitedGigDate.text = getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            itemView.tvInvitedGigOrganizationTitle.text = gig.organizationTitle()
            itemView.tvInvitedGigTitle.text = gig.title
            itemView.tvInvitedGigAddress.text = gig.location?.address

            // Same worklog rules as the default row: no worklog or a draft enables the label, and
            // otherwise it is disabled and shows the duration.
            gig.worklog.let {
                if (it == null || it.isDraft) {
                    itemView.tvLogInvitedWork.text = itemView.context.getString(R.string.tvGigLogWork)
                    itemView.tvLogInvitedWork.isEnabled = true
                } else {
                    val duration = it.duration
                    itemView.tvLogInvitedWork.isEnabled = false
                    if (duration.bothHoursAndMinutes()) {
                        itemView.tvLogInvitedWork.text = itemView.context.getString(R.string.tvCompletedGigsWorklogHoursAndMinutes, duration.hours, duration.minutes)
                    } else if (duration.onlyHours()) {
                        itemView.tvLogInvitedWork.text = itemView.context.getString(R.string.tvCompletedGigsWorklogHours, duration.hours)
                    } else if (duration.onlyMinutes()) {
                        itemView.tvLogInvitedWork.text = itemView.context.getString(R.string.tvCompletedGigsWorklogMinutes, duration.minutes)
                    }
                }
            }

            if (SharedPreferences.hasMultipleClients()) {
                itemView.tvInvitedGigOfferedBy.setVisible()
                itemView.tvInvitedGigOfferedBy.text = itemView.context.getString(R.string.tvGigOfferedBy, SharedPreferences.clientName(gig.organizationClientId()))
            }

            // The category block and its separator are set visible or gone on every bind, for the
            // same recycling reason as the default row.
            if (gig.isGigCategoryAvailable()) {
                itemView.invitedSeparatorTop.visibility = View.VISIBLE
                itemView.invitedGigCategory.visibility = View.VISIBLE
                itemView.tvInvitedGigCategoryTitle.text = gig.gigCategoryTitle
                itemView.tvInvitedGigCategoryTime.text = gig.gigCategoryTime
            } else {
                itemView.invitedSeparatorTop.visibility = View.GONE
                itemView.invitedGigCategory.visibility = View.GONE
            }
        }
    }

    // Binds like the default row, but uses the urgent layout's view ids; onGigClick.invoke(gig) is
    // the same call as onGigClick(gig).
    inner class UrgentGigViewHolder(view: View) : ViewHolder(view) {

        fun bind(gig: Gig) {
            itemView.ivUrgentGigIcon.load(url = SharedPreferences.clientLogo(gig.organizationClientId()))
            itemView.setOnClickListener { onGigClick.invoke(gig) }

            if (SharedPreferences.appBrandingEnabled()) {
                itemView.tvLogUrgentWork.background.setTint(Color.parseColor(SharedPreferences.appBrandColor()))
            }

            itemView.tvUrgentGigDate.text = getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            itemView.tvUrgentGigOrganizationTitle.text = gig.organizationTitle()
            itemView.tvUrgentGigTitle.text = gig.title
            itemView.tvUrgentGigAddress.text = gig.location?.address

            // Same worklog rules as the default row: no worklog or a draft enables the label, and
            // otherwise it is disabled and shows the duration.
            gig.worklog.let {
                if (it == null || it.isDraft) {
                    itemView.tvLogUrgentWork.text = itemView.context.getString(R.string.tvGigLogWork)
                    itemView.tvLogUrgentWork.isEnabled = true
                } else {
                    val duration = it.duration
                    itemView.tvLogUrgentWork.isEnabled = false
                    if (duration.bothHoursAndMinutes()) {
                        itemView.tvLogUrgentWork.text = itemView.context.getString(R.string.tvCompletedGigsWorklogHoursAndMinutes, duration.hours, duration.minutes)
                    } else if (duration.onlyHours()) {
                        itemView.tvLogUrgentWork.text = itemView.context.getString(R.string.tvCompletedGigsWorklogHours, duration.hours)
                    } else if (duration.onlyMinutes()) {
                        itemView.tvLogUrgentWork.text = itemView.context.getString(R.string.tvCompletedGigsWorklogMinutes, duration.minutes)
                    }
                }
            }

            // The offered-by text uses the same client lookup by organization client id as the
            // logo above.
            if (SharedPreferences.hasMultipleClients()) {
                itemView.tvUrgentGigOfferedBy.setVisible()
                itemView.tvUrgentGigOfferedBy.text = itemView.context.getString(R.string.tvGigOfferedBy, SharedPreferences.clientName(gig.organizationClientId()))
            }

            if (gig.isGigCategoryAvailable()) {
                itemView.urgentSeparatorTop.visibility = View.VISIBLE
                itemView.urgentGigCategory.visibility = View.VISIBLE
                itemView.tvUrgentGigCategoryTitle.text = gig.gigCategoryTitle
                itemView.tvUrgentGigCategoryTime.text = gig.gigCategoryTime
            } else {
                itemView.urgentSeparatorTop.visibility = View.GONE
                itemView.urgentGigCategory.visibility = View.GONE
            }
        }
    }

    // Binds like the default row, but uses the night layout's view ids; the order of the steps
    // does not change the result, since each one writes different views.
    inner class NightGigViewHolder(view: View) : ViewHolder(view) {

        fun bind(gig: Gig) {
            itemView.ivNightGigIcon.load(url = SharedPreferences.clientLogo(gig.organizationClientId()))
            itemView.setOnClickListener { onGigClick.invoke(gig) }

            if (SharedPreferences.appBrandingEnabled()) {
                itemView.tvLogNightWork.background.setTint(Color.parseColor(SharedPreferences.appBrandColor()))
            }

            itemView.tvNightGigDate.text = getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            itemView.tvNightGigOrganizationTitle.text = gig.organizationTitle()
            itemView.tvNightGigTitle.text = gig.title
            itemView.tvNightGigAddress.text = gig.location?.address
            // Same worklog rules as the default row: no worklog or a draft enables the label, and
            // otherwise it is disabled and shows the duration.
            gig.worklog.let {
                if (it == null || it.isDraft) {
                    itemView.tvLogNightWork.text = itemView.context.getString(R.string.tvGigLogWork)
                    itemView.tvLogNightWork.isEnabled = true
                } else {
                    val duration = it.duration
                    itemView.tvLogNightWork.isEnabled = false
                    if (duration.bothHoursAndMinutes()) {
                        itemView.tvLogNightWork.text = itemView.context.getString(R.string.tvCompletedGigsWorklogHoursAndMinutes, duration.hours, duration.minutes)
                    } else if (duration.onlyHours()) {
                        itemView.tvLogNightWork.text = itemView.context.getString(R.string.tvCompletedGigsWorklogHours, duration.hours)
                    } else if (duration.onlyMinutes()) {
                        itemView.tvLogNightWork.text = itemView.context.getString(R.string.tvCompletedGigsWorklogMinutes, duration.minutes)
                    }
                }
            }

            // The client name comes from shared preferences, not from the gig, so it reflects
            // whatever is stored when the row is bound.
            if (SharedPreferences.hasMultipleClients()) {
                itemView.tvNightGigOfferedBy.setVisible()
                itemView.tvNightGigOfferedBy.text = itemView.context.getString(R.string.tvGigOfferedBy, SharedPreferences.clientName(gig.organizationClientId()))
            }

            if (gig.isGigCategoryAvailable()) {
                itemView.nightSeparatorTop.visibility = View.VISIBLE
                itemView.nightGigCategory.visibility = View.VISIBLE
                itemView.tvNightGigCategoryTitle.text = gig.gigCategoryTitle
                itemView.tvNightGigCategoryTime.text = gig.gigCategoryTime
            } else {
                itemView.nightSeparatorTop.visibility = View.GONE
                itemView.nightGigCategory.visibility = View.GONE
            }
        }
    }

    // Private, distinct view type values; onCreateView switches on exactly these four and throws
    // for any other value.
    companion object {
        private const val VIEW_TYPE_DEFAULT = 1
        private const val VIEW_TYPE_INVITED = 2
        private const val VIEW_TYPE_URGENT = 3
        private const val VIEW_TYPE_NIGHT = 4
    }
}
