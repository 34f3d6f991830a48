/*
 * Shows a worker's open gigs in a paged RecyclerView list, with one of five row layouts per gig
 * and callbacks for opening, accepting or declining a gig. Callers replace the whole list with
 * setGigs, append a page with addGigs or empty it with clearGigs; each mutates the single backing
 * list mGigs and then notifies the adapter. getViewType picks a layout from the gig's flags,
 * onCreateView inflates the matching holder, and onBindViewHolder hands the gig at that position
 * to that holder's bind. A separate loading holder backs the load-more row and is never bound to a
 * gig.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.open

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.WorkerGigsDiffUtilCallback
import com.lorvitec.clevergig.shared.utils.Utils.Date
import com.lorvitec.clevergig.shared.utils.Utils.SharedPreferences
import com.lorvitec.clevergig.shared.utils.load
import com.lorvitec.clevergig.shared.widget.krecyclerview.KRecyclerViewAdapter
import com.wearebrain.ake.view.setVisible
import kotlinx.android.synthetic.main.worker_rv_item_default_gig.view.*
import kotlinx.android.synthetic.main.worker_rv_item_group_gig.view.*
import kotlinx.android.synthetic.main.worker_rv_item_invited_gig.view.*
import kotlinx.android.synthetic.main.worker_rv_item_night_gig.view.*
import kotlinx.android.synthetic.main.worker_rv_item_urgent_gig.view.*

class WorkerOpenGigsAdapter(
    private val onGigClick: (Gig) -> Unit,
    private val onAcceptGigClick: (Gig) -> Unit,
    private val onDeclineGigClick: (Gig) -> Unit
) : KRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    // View type codes returned by getViewType and read by onCreateView; any value outside 1 to 5
    // reaching onCreateView throws.
    companion object {
        private const val VIEW_TYPE_DEFAULT = 1
        private const val VIEW_TYPE_INVITED = 2
        private const val VIEW_TYPE_URGENT = 3
        private const val VIEW_TYPE_NIGHT = 4
        private const val VIEW_TYPE_GROUP = 5
    }

    // The only copy of the displayed gigs; it is cleared and refilled in place, never reassigned,
    // so getCount and binding always read the current contents.
    private var mGigs = mutableListOf<Gig>()

    // Replaces the whole list and animates only the rows that changed, while recording whether
    // another page can be requested.
    fun setGigs(newGigsList: List<Gig>, moreGigsAvailable: Boolean) {
        shouldLoadMore = moreGigsAvailable
        // The diff must be computed before clear: the callback is given this same mGigs object, so
        // computing it afterwards would compare an empty list with the new one and report every
        // row as inserted.
        val diffResult = DiffUtil.calculateDiff(WorkerGigsDiffUtilCallback(this.mGigs, newGigsList))
        this.mGigs.clear()
        this.mGigs.addAll(newGigsList)
        // Dispatching after the list is refilled means any bind triggered by these notifications
        // reads the new gigs.
        diffResult.dispatchUpdatesTo(this)
    }

    // Appends one page of gigs; no duplicates are filtered, so a gig already present is shown
    // twice.
    fun addGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        shouldLoadMore = moreGigsAvailable
        // Captured before addAll so the inserted range can be reported, e.g. 20 existing gigs plus
        // a page of 10 gives moreDataLoaded(20, 10); an empty page gives a count of 0.
        val previousSize = this.mGigs.size
        this.mGigs.addAll(gigs)
        moreDataLoaded(previousSize, this.mGigs.size - previousSize)
    }

    // Empties the list without a diff and redraws everything; shouldLoadMore keeps its last value.
    fun clearGigs() {
        this.mGigs.clear()
        notifyDataSetChanged()
    }

    // Counts only gigs, taken from mGigs.
    override fun getCount(): Int {
        return this.mGigs.size
    }

    // Invited takes precedence over urgent, then night, then group
    override fun getViewType(position: Int): Int {
        // For example, a gig that is both urgent and shown as a group gets the urgent layout, so
        // it shows accept and decline buttons instead of the see-more button.
        val gig = this.mGigs[position]
        return when {
            gig.isInvited() -> VIEW_TYPE_INVITED
            gig.isUrgent() -> VIEW_TYPE_URGENT
            gig.isNight() -> VIEW_TYPE_NIGHT
            gig.showAsGroup() -> VIEW_TYPE_GROUP
            else -> VIEW_TYPE_DEFAULT
        }
    }

    // Each branch inflates with attachToRoot false because the RecyclerView attaches the row
    // itself; the parent is still passed so the layout's params are resolved against it.
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DEFAULT -> DefaultGigViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.worker_rv_item_default_gig,
                    parent,
                    false
                )
            )
            VIEW_TYPE_INVITED -> InvitedGigViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.worker_rv_item_invited_gig,
                    parent,
                    false
                )
            )
            VIEW_TYPE_URGENT -> UrgentGigViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.worker_rv_item_urgent_gig,
                    parent,
                    false
                )
            )
            VIEW_TYPE_NIGHT -> NightGigViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.worker_rv_item_night_gig,
                    parent,
                    false
                )
            )
            VIEW_TYPE_GROUP -> GroupGigViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.worker_rv_item_group_gig,
                    parent,
                    false
                )
            )
            else -> throw IllegalArgumentException("Couldn't create proper view for view type $viewType")
        }
    }

    // Binds a gig row, then defers to the base adapter's onBindViewHolder.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The loading row is not backed by a gig, so it returns here, before mGigs is indexed and
        // without reaching the super call.
        if (holder is LoadingViewHolder) return

        // The position is used directly as an index into mGigs, so gig rows must occupy positions
        // 0 until getCount.
        val gig = mGigs[position]
        // A holder of any other type matches no branch and is left unbound.
        when (holder) {
            is DefaultGigViewHolder -> holder.bind(gig)
            is InvitedGigViewHolder -> holder.bind(gig)
            is UrgentGigViewHolder -> holder.bind(gig)
            is NightGigViewHolder -> holder.bind(gig)
            is GroupGigViewHolder -> holder.bind(gig)
        }
        super.onBindViewHolder(holder, position)
    }

    // Supplies the row the base adapter shows while another page is requested.
    override fun getLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LoadingViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.worker_rv_item_load_more,
                parent,
                false
            )
        )
    }

    // Marker type with no bind, recognised by onBindViewHolder to skip gig binding.
    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // Row for a gig with none of the invited, urgent, night or group flags.
    inner class DefaultGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(gig: Gig) {
            // The side strip takes the gig's own color, so rows are colored per gig.
            itemView.indicator.setBackgroundColor(gig.color)
            // The icon is the logo stored for the gig's client, looked up by its organization
            // client id.
            itemView.ivDefaultGigIcon.load(SharedPreferences.clientLogo(gig.organizationClientId()))
            // Listeners are set on every bind so that a recycled row calls back with the gig it
            // now shows, not the one it showed before.
            itemView.setOnClickListener {
                onGigClick.invoke(gig)
            }
            itemView.ivAcceptGig.setOnClickListener {
                onAcceptGigClick.invoke(gig)
            }
            itemView.ivDeclineGig.setOnClickListener {
                onDeclineGigClick.invoke(gig)
            }
            itemView.tvGigDate.text = Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            itemView.tvGigOrganizationTitle.text = gig.organizationTitle()
            itemView.tvGigTitle.text = gig.title
            // A gig without a location sets null, so a recycled row does not keep the previous
            // gig's address.
            itemView.tvGigAddress.text = gig.location?.address
            // The offered-by line is shown and filled only when several clients are stored; the
            // client name comes from the same client id as the logo.
            if (SharedPreferences.hasMultipleClients()) {
                itemView.tvGigOfferedBy.setVisible()
                itemView.tvGigOfferedBy.text =
                    itemView.context.getString(R.string.tvGigOfferedBy, SharedPreferences.clientName(gig.organizationClientId()))
            }
            // Both branches set visibility, so a recycled row that had a category is hidden again
            // when the new gig has none.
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

    // Row for invited gigs, the highest precedence in getViewType; its binding steps match the
    // default row, on views with the invited prefix.
    inner class InvitedGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(gig: Gig) {
            // Per-gig color on the invited row's strip, as in the default row.
            itemView.invitedIndicator.setBackgroundColor(gig.color)
            itemView.ivInvitedGigIcon.load(SharedPreferences.clientLogo(gig.organizationClientId()))
            // Tapping the row opens the gig, while the two buttons accept or decline it.
            itemView.setOnClickListener {
                onGigClick.invoke(gig)
            }
            itemView.ivInvitedGigAccept.setOnClickListener {
                onAcceptGigClick.invoke(gig)
            }
            itemView.ivInvitedGigDecline.setOnClickListener {
                onDeclineGigClick.invoke(gig)
            }
            itemView.tvInvitedGigDate.text = Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            itemView.tvInvitedGigOrganizationTitle.text = gig.organizationTitle()
            itemView.tvInvitedGigTitle.text = gig.title
            itemView.tvInvitedGigAddress.text = gig.location?.address
            // Shown only when several clients are stored, naming the gig's client.
            if (SharedPreferences.hasMultipleClients()) {
                itemView.tvInvitedGigOfferedBy.setVisible()
                itemView.tvInvitedGigOfferedBy.text =
                    itemView.context.getString(R.string.tvGigOfferedBy, SharedPreferences.clientName(gig.organizationClientId()))
            }
            // Category views are shown and filled, or hidden, on each bind.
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

    // Row for urgent gigs that are not invited; bound the same way as the default row, on views
    // with the urgent prefix.
    inner class UrgentGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(gig: Gig) {
            itemView.urgentIndicator.setBackgroundColor(gig.color)
            itemView.ivUrgentGigIcon.load(SharedPreferences.clientLogo(gig.organizationClientId()))
            // Listeners are set again on each bind, so the current gig is passed.
            itemView.setOnClickListener {
                onGigClick.invoke(gig)
            }
            itemView.ivUrgentGigAccept.setOnClickListener {
                onAcceptGigClick.invoke(gig)
            }
            itemView.ivUrgentGigDecline.setOnClickListener {
                onDeclineGigClick.invoke(gig)
            }
            itemView.tvUrgentGigDate.text = Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            itemView.tvUrgentGigOrganizationTitle.text = gig.organizationTitle()
            itemView.tvUrgentGigTitle.text = gig.title
            // A null location clears the address text.
            itemView.tvUrgentGigAddress.text = gig.location?.address
            if (SharedPreferences.hasMultipleClients()) {
                itemView.tvUrgentGigOfferedBy.setVisible()
                itemView.tvUrgentGigOfferedBy.text =
                    itemView.context.getString(R.string.tvGigOfferedBy, SharedPreferences.clientName(gig.organizationClientId()))
            }
            // Category visibility is set both ways so recycled rows stay correct.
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

    // Row for night gigs that are neither invited nor urgent; bound like the default row, on views
    // with the night prefix.
    inner class NightGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(gig: Gig) {
            itemView.nightIndicator.setBackgroundColor(gig.color)
            itemView.ivNightGigIcon.load(SharedPreferences.clientLogo(gig.organizationClientId()))
            // Listeners are set again on each bind, so the current gig is passed.
            itemView.setOnClickListener {
                onGigClick.invoke(gig)
            }
            itemView.ivNightGigAccept.setOnClickListener {
                onAcceptGigClick.invoke(gig)
            }
            itemView.ivNightGigDecline.setOnClickListener {
                onDeclineGigClick.invoke(gig)
            }
            itemView.tvNightGigDate.text = Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            itemView.tvNightGigOrganizationTitle.text = gig.organizationTitle()
            itemView.tvNightGigTitle.text = gig.title
            itemView.tvNightGigAddress.text = gig.location?.address
            // Offered-by text depends on several clients being stored.
            if (SharedPreferences.hasMultipleClients()) {
                itemView.tvNightGigOfferedBy.setVisible()
                itemView.tvNightGigOfferedBy.text =
                    itemView.context.getString(R.string.tvGigOfferedBy, SharedPreferences.clientName(gig.organizationClientId()))
            }
            // Category visibility is set both ways so recycled rows stay correct.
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

    // Row for gigs shown as a group; reached only when no higher-precedence flag is set, and it
    // has no accept or decline buttons.
    inner class GroupGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(gig: Gig) {
            itemView.GroupGigindicator.setBackgroundColor(gig.color)
            itemView.ivGroupGigIcon.load(SharedPreferences.clientLogo(gig.organizationClientId()))
            // Both the row and the see-more button open the gig through onGigClick, so accept and
            // decline are left to the screen that handles that callback.
            itemView.setOnClickListener {
                onGigClick.invoke(gig)
            }
            itemView.btnGroupGigSeeMore.setOnClickListener {
                onGigClick.invoke(gig)
            }
            itemView.tvGroupGigDate.text = Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            // Only this layout shows a recurrence label, built from the gig with the row's
            // context.
            itemView.tvGroupGigRecurringType.text = gig.getRecurringTitle(itemView.context)
            itemView.tvGroupGigOrganizationTitle.text = gig.organizationTitle()
            itemView.tvGroupGigTitle.text = gig.title
            itemView.tvGroupGigAddress.text = gig.location?.address
            // As in the other rows, the offered-by line appears only when several clients are
            // stored.
            if (SharedPreferences.hasMultipleClients()) {
                itemView.tvGroupGigOfferedBy.setVisible()
                itemView.tvGroupGigOfferedBy.text =
                    itemView.context.getString(R.string.tvGigOfferedBy, SharedPreferences.clientName(gig.organizationClientId()))
            }
            // Category visibility is set both ways so recycled rows stay correct.
            if (gig.isGigCategoryAvailable()) {
                itemView.groupSeparatorTop.visibility = View.VISIBLE
                itemView.groupGigCategory.visibility = View.VISIBLE
                itemView.tvGroupGigCategoryTitle.text = gig.gigCategoryTitle
                itemView.tvGroupGigCategoryTime.text = gig.gigCategoryTime
            } else {
                itemView.groupSeparatorTop.visibility = View.GONE
                itemView.groupGigCategory.visibility = View.GONE
            }
        }

    }

}
