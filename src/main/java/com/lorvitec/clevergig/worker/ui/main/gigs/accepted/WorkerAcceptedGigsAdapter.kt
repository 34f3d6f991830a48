/*
 * Lists a worker's accepted gigs in a RecyclerView, picking one of five row layouts per gig, and
 * supplies a loading row to the KRecyclerViewAdapter base. The owner fills the list with setGigs,
 * which diffs the new list against the current rows, or with addGigs for a further page, and
 * empties it with clearGigs. setGigs and addGigs also set shouldLoadMore from their
 * moreGigsAvailable flag. mGigs is the single data source that getCount, getViewType and
 * onBindViewHolder index into. Every holder reads the client logo and name from
 * Utils.SharedPreferences and sends taps to the onGigClick lambda given at construction.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.accepted

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.Gig
import com.lorvitec.clevergig.shared.network.models.WorkerGigsDiffUtilCallback
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.shared.utils.load
import com.lorvitec.clevergig.shared.widget.krecyclerview.KRecyclerViewAdapter
import com.wearebrain.ake.view.setVisible

/**
 * onGigClick receives the bound Gig when a row is tapped, or when the see-more button of a group
 * row is tapped.
 */
class WorkerAcceptedGigsAdapter(private val onGigClick: (gig: Gig) -> Unit) : KRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    /**
     * Backing rows in display order. The list object is only cleared and refilled, never
     * reassigned, so every read goes through the same instance.
     */
    private val mGigs: MutableList<Gig> = mutableListOf()

    /**
     * View-type ids returned by getViewType and matched in onCreateView. Any other value that
     * reaches onCreateView throws IllegalArgumentException.
     */
    companion object {
        private const val VIEW_TYPE_DEFAULT = 1
        private const val VIEW_TYPE_INVITED = 2
        private const val VIEW_TYPE_URGENT = 3
        private const val VIEW_TYPE_NIGHT = 4
        private const val VIEW_TYPE_GROUP = 5
    }

    /**
     * Replaces every row. RecyclerView gets fine-grained insert, remove and change events instead
     * of a full refresh.
     */
    fun setGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        shouldLoadMore = moreGigsAvailable

        // The diff is computed while mGigs still holds the old rows. The updates are dispatched
        // only after mGigs holds the new ones, so the counts RecyclerView is told about match what
        // getCount returns.
        val diffCallback = WorkerGigsDiffUtilCallback(mGigs, gigs)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        mGigs.clear()
        mGigs.addAll(gigs)

        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Appends a page without diffing, so existing rows are never compared and gigs already in
     * mGigs are not filtered out. Example: with 10 gigs shown and 5 arriving, index is 10, the
     * list grows to 15, and moreDataLoaded gets (10, 5).
     */
    fun addGigs(gigs: List<Gig>, moreGigsAvailable: Boolean) {
        shouldLoadMore = moreGigsAvailable

        val index = mGigs.size
        mGigs.addAll(gigs)

        moreDataLoaded(index, mGigs.size - index)
    }

    /**
     * Drops every row and refreshes the whole list without animations. Unlike the two setters, it
     * leaves shouldLoadMore as it was.
     */
    fun clearGigs() {
        mGigs.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mGigs.size
    }

    /**
     * The checks run in a fixed order and the first match wins. A gig that is both invited and
     * urgent gets VIEW_TYPE_INVITED. The group layout is used only when the gig is none of
     * invited, urgent or night.
     */
    override fun getViewType(position: Int): Int {
        val gig = mGigs[position]

        return when {
            gig.isInvited() -> VIEW_TYPE_INVITED
            gig.isUrgent() -> VIEW_TYPE_URGENT
            gig.isNight() -> VIEW_TYPE_NIGHT
            gig.showAsGroup() -> VIEW_TYPE_GROUP
            else -> VIEW_TYPE_DEFAULT
        }
    }

    /**
     * Each view type maps to its own layout and holder class. attachToRoot is false because
     * RecyclerView adds the row to the parent itself.
     */
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DEFAULT -> DefaultGigViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.worker_rv_item_default_accepted_gig, parent, false)
            )
            VIEW_TYPE_INVITED -> InvitedGigViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.worker_rv_item_invited_accepted_gig, parent, false)
            )
            VIEW_TYPE_URGENT -> UrgentGigViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.worker_rv_item_urgent_accepted_gig, parent, false)
            )
            VIEW_TYPE_NIGHT -> NightGigViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.worker_rv_item_night_accepted_gig, parent, false)
            )
            VIEW_TYPE_GROUP -> GroupGigViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.worker_rv_item_group_accepted_gig, parent, false)
            )
            else -> throw IllegalArgumentException("Couldn't create proper view for view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A loading row has no gig behind it, so the method returns before indexing mGigs.
        if (holder is LoadingViewHolder) return

        val gig = mGigs[position]

        // The when has no else branch. A holder of any other type gets no gig data but still
        // reaches the base call below.
        when (holder) {
            is DefaultGigViewHolder -> holder.bind(gig)
            is InvitedGigViewHolder -> holder.bind(gig)
            is UrgentGigViewHolder -> holder.bind(gig)
            is NightGigViewHolder -> holder.bind(gig)
            is GroupGigViewHolder -> holder.bind(gig)
        }

        // Runs only after the row's fields are set, passing the same holder and position on to
        // KRecyclerViewAdapter.
        super.onBindViewHolder(holder, position)
    }

    /**
     * Builds the row the base adapter shows while more gigs load. onBindViewHolder never binds
     * data into it.
     */
    override fun getLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LoadingViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.worker_rv_item_load_more, parent, false)
        )
    }

    /**
     * Marker type that onBindViewHolder checks to skip the loading row.
     */
    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Looks up its views by id on every bind instead of caching them. The ids in
     * worker_rv_item_default_accepted_gig are the only link to the layout.
     */
    inner class DefaultGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(gig: Gig) {
            itemView.findViewById<ImageView>(R.id.ivDefaultGigIcon).load(Utils.SharedPreferences.clientLogo(gig.organizationClientId()))
            // The listener is replaced on every bind. A recycled row therefore reports the gig it
            // now shows, not the one it was first bound to.
            itemView.setOnClickListener { onGigClick(gig) }

            // The list's date text is built from the gig's date plus its start and end times.
            itemView.findViewById<TextView>(R.id.tvGigDate).text = Utils.Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            itemView.findViewById<TextView>(R.id.tvGigOrganizationTitle).text = gig.organizationTitle()
            itemView.findViewById<TextView>(R.id.tvGigTitle).text = gig.title
            // The safe call yields null when location is null, which leaves the address TextView
            // empty.
            itemView.findViewById<TextView>(R.id.tvGigAddress).text = gig.location?.address

            // The offered-by line, naming the gig's client, is filled only when
            // Utils.SharedPreferences reports more than one client.
            if(Utils.SharedPreferences.hasMultipleClients()) {
                itemView.findViewById<TextView>(R.id.tvGigOfferedBy).apply {
                    setVisible()
                }

                itemView.findViewById<TextView>(R.id.tvGigOfferedBy).text = itemView.context.getString(R.string.tvGigOfferedBy, Utils.SharedPreferences.clientName(gig.organizationClientId()))
            }

            // Both branches set visibility. This way a recycled row never keeps the category block
            // or separator of the gig it showed before.
            if (gig.isGigCategoryAvailable()) {
                itemView.findViewById<View>(R.id.separatorTop).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.gigCategory).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvGigCategoryTitle).text = gig.gigCategoryTitle
                itemView.findViewById<TextView>(R.id.tvGigCategoryTime).text = gig.gigCategoryTime
            } else {
                itemView.findViewById<View>(R.id.separatorTop).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.gigCategory).visibility = View.GONE
            }
        }

    }

    /**
     * Same binding steps as DefaultGigViewHolder, applied to the invited layout's own view ids.
     */
    inner class InvitedGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(gig: Gig) {
            itemView.findViewById<ImageView>(R.id.ivInvitedGigIcon).load(Utils.SharedPreferences.clientLogo(gig.organizationClientId()))
            // Replaced on each bind so the callback always receives the gig currently shown.
            itemView.setOnClickListener { onGigClick(gig) }

            itemView.findViewById<TextView>(R.id.tvInvitedGigDate).text = Utils.Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            itemView.findViewById<TextView>(R.id.tvInvitedGigOrganizationTitle).text = gig.organizationTitle()
            itemView.findViewById<TextView>(R.id.tvInvitedGigTitle).text = gig.title
            itemView.findViewById<TextView>(R.id.tvInvitedGigAddress).text = gig.location?.address

            if(Utils.SharedPreferences.hasMultipleClients()) {
                itemView.findViewById<TextView>(R.id.tvInvitedGigOfferedBy).apply {
                    setVisible()
                }

                itemView.findViewById<TextView>(R.id.tvInvitedGigOfferedBy).text = itemView.context.getString(R.string.tvGigOfferedBy, Utils.SharedPreferences.clientName(gig.organizationClientId()))
            }

            // Both branches set visibility of separator and category block, so recycled invited
            // rows start from the current gig's state.
            if (gig.isGigCategoryAvailable()) {
                itemView.findViewById<View>(R.id.invitedSeparatorTop).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.invitedGigCategory).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvInvitedGigCategoryTitle).text = gig.gigCategoryTitle
                itemView.findViewById<TextView>(R.id.tvInvitedGigCategoryTime).text = gig.gigCategoryTime
            } else {
                itemView.findViewById<View>(R.id.invitedSeparatorTop).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.invitedGigCategory).visibility = View.GONE
            }
        }
    }

    /**
     * Same binding steps as DefaultGigViewHolder, applied to the urgent layout's own view ids.
     */
    inner class UrgentGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(gig: Gig) {
            itemView.findViewById<ImageView>(R.id.ivUrgentGigIcon).load(Utils.SharedPreferences.clientLogo(gig.organizationClientId()))
            itemView.setOnClickListener { onGigClick(gig) }

            itemView.findViewById<TextView>(R.id.tvUrgentGigDate).text = Utils.Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            itemView.findViewById<TextView>(R.id.tvUrgentGigOrganizationTitle).text = gig.organizationTitle()
            itemView.findViewById<TextView>(R.id.tvUrgentGigTitle).text = gig.title
            itemView.findViewById<TextView>(R.id.tvUrgentGigAddress).text = gig.location?.address

            if(Utils.SharedPreferences.hasMultipleClients()) {
                itemView.findViewById<TextView>(R.id.tvUrgentGigOfferedBy).apply {
                    setVisible()
                }

                itemView.findViewById<TextView>(R.id.tvUrgentGigOfferedBy).text = itemView.context.getString(R.string.tvGigOfferedBy, Utils.SharedPreferences.clientName(gig.organizationClientId()))
            }

            // Visibility is set on both paths so the category block follows only the current gig.
            if (gig.isGigCategoryAvailable()) {
                itemView.findViewById<View>(R.id.urgentSeparatorTop).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.urgentGigCategory).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvUrgentGigCategoryTitle).text = gig.gigCategoryTitle
                itemView.findViewById<TextView>(R.id.tvUrgentGigCategoryTime).text = gig.gigCategoryTime
            } else {
                itemView.findViewById<View>(R.id.urgentSeparatorTop).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.urgentGigCategory).visibility = View.GONE
            }
        }

    }

    /**
     * Same binding steps as DefaultGigViewHolder, applied to the night layout's own view ids.
     */
    inner class NightGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(gig: Gig) {
            itemView.findViewById<ImageView>(R.id.ivNightGigIcon).load(Utils.SharedPreferences.clientLogo(gig.organizationClientId()))
            itemView.setOnClickListener { onGigClick(gig) }

            itemView.findViewById<TextView>(R.id.tvNightGigDate).text = Utils.Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            itemView.findViewById<TextView>(R.id.tvNightGigOrganizationTitle).text = gig.organizationTitle()
            itemView.findViewById<TextView>(R.id.tvNightGigTitle).text = gig.title
            itemView.findViewById<TextView>(R.id.tvNightGigAddress).text = gig.location?.address

            if(Utils.SharedPreferences.hasMultipleClients()) {
                itemView.findViewById<TextView>(R.id.tvNightGigOfferedBy).apply {
                    setVisible()
                }

                itemView.findViewById<TextView>(R.id.tvNightGigOfferedBy).text = itemView.context.getString(R.string.tvGigOfferedBy, Utils.SharedPreferences.clientName(gig.organizationClientId()))
            }

            // Visibility is set on both paths so a recycled night row drops a category shown for
            // its previous gig.
            if (gig.isGigCategoryAvailable()) {
                itemView.findViewById<View>(R.id.nightSeparatorTop).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.nightGigCategory).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvNightGigCategoryTitle).text = gig.gigCategoryTitle
                itemView.findViewById<TextView>(R.id.tvNightGigCategoryTime).text = gig.gigCategoryTime
            } else {
                itemView.findViewById<View>(R.id.nightSeparatorTop).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.nightGigCategory).visibility = View.GONE
            }
        }

    }

    /**
     * Extends the shared binding steps with a colour strip, a recurrence label and a see-more
     * button.
     */
    inner class GroupGigViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(gig: Gig) {
            // gig.color is passed straight to setBackgroundColor, so it is read as a colour int.
            itemView.findViewById<View>(R.id.AcceptedGroupGigindicator).setBackgroundColor(gig.color)
            itemView.findViewById<ImageView>(R.id.ivAcceptedGroupGigIcon).load(Utils.SharedPreferences.clientLogo(gig.organizationClientId()))
            itemView.setOnClickListener { onGigClick(gig) }
            // A clickable Button handles its own touches rather than passing them to the row, so
            // it needs its own listener to reach onGigClick with the same gig.
            itemView.findViewById<Button>(R.id.btnAcceptedGroupGigSeeMore).setOnClickListener { onGigClick(gig) }

            itemView.findViewById<TextView>(R.id.tvAcceptedGroupGigDate).text = Utils.Date.getGigDateForGigsList(gig.date, gig.startTime(), gig.endTime())
            // getRecurringTitle is given the row's Context, unlike the other text fields, which
            // come straight from the gig.
            itemView.findViewById<TextView>(R.id.tvAcceptedGroupGigRecurringType).text = gig.getRecurringTitle(itemView.context)
            itemView.findViewById<TextView>(R.id.tvAcceptedGroupGigOrganizationTitle).text = gig.organizationTitle()
            itemView.findViewById<TextView>(R.id.tvAcceptedGroupGigTitle).text = gig.title
            itemView.findViewById<TextView>(R.id.tvAcceptedGroupGigAddress).text = gig.location?.address

            if(Utils.SharedPreferences.hasMultipleClients()) {
                itemView.findViewById<TextView>(R.id.tvAcceptedGroupGigOfferedBy).apply {
                    setVisible()
                }

                itemView.findViewById<TextView>(R.id.tvAcceptedGroupGigOfferedBy).text = itemView.context.getString(R.string.tvGigOfferedBy, Utils.SharedPreferences.clientName(gig.organizationClientId()))
            }

            // This layout names its category views with the accepted prefix. Both branches set
            // visibility, as in the other holders.
            if (gig.isGigCategoryAvailable()) {
                itemView.findViewById<View>(R.id.acceptedSeparatorTop).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.acceptedGigCategory).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvAcceptedGigCategoryTitle).text = gig.gigCategoryTitle
                itemView.findViewById<TextView>(R.id.tvAcceptedGigCategoryTime).text = gig.gigCategoryTime
            } else {
                itemView.findViewById<View>(R.id.acceptedSeparatorTop).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.acceptedGigCategory).visibility = View.GONE
            }
        }

    }
}
