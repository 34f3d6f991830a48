/*
 * Shows the roles for ManagerSelectRoleActivity in one of two row layouts, and keeps each role's
 * checked flag and count on the Role objects themselves. The view type is fixed once from the
 * request code, so every row uses the same holder. Row clicks change those fields and ask for the
 * affected rows to be rebound. The activity reads the outcome back through getSelectedRole or
 * getSelectedRoles.
 */
package com.lorvitec.clevergig.manager.ui.gigs.select.role

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.ui.gigs.create.ManagerCreateGigPresenter
import com.lorvitec.clevergig.manager.ui.gigs.edit.ManagerEditGigPresenter
import com.lorvitec.clevergig.manager.ui.gigs.filter.ManagerFilterPresenter
import com.lorvitec.clevergig.shared.network.models.Role
import kotlinx.android.synthetic.main.manager_rv_item_role.view.*
import kotlinx.android.synthetic.main.manager_rv_item_role_for_filter.view.*

class ManagerSelectRoleAdapter(
    requestCode: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /*
        Utils section
     */

    companion object {
        const val TYPE_SELECT_ROLE = 1
        const val TYPE_SELECT_ROLE_FOR_FILTER = 2
    }

    /*
        Private variables section
     */

    private val mType = when (requestCode) {
        // Create and edit share the single-choice layout, and filter uses the checkbox layout; an
        // unknown code throws while the adapter is being constructed.
        ManagerCreateGigPresenter.SELECT_ROLES_REQUEST_CODE,
        ManagerEditGigPresenter.SELECT_ROLES_REQUEST_CODE -> TYPE_SELECT_ROLE
        ManagerFilterPresenter.SELECT_ROLES_REQUEST_CODE -> TYPE_SELECT_ROLE_FOR_FILTER
        else -> throw IllegalArgumentException("Couldn't create type for requestCode $requestCode")
    }

    // Holds the Role instances given to setRoles, not copies, so checking or counting here changes
    // those same objects.
    private val mRoles = mutableListOf<Role>()

    /*
        Methods section
     */

    fun setRoles(roles: List<Role>) {
        // Replaces the whole list, so after a refresh only the flags carried by the new Role
        // objects remain.
        mRoles.clear()
        mRoles.addAll(roles)

        notifyDataSetChanged()
    }

    fun getSelectedRole() = mRoles.find { r -> r.checked }

    fun getSelectedRoles() = mRoles.filter { r -> r.checked }

    fun uncheckAll() {
        // Notifies row by row; on an empty list nothing happens.
        for (i in 0 until mRoles.size) {
            mRoles[i].checked = false
            notifyItemChanged(i)
        }
    }

    fun checkAll() {
        for (i in 0 until mRoles.size) {
            mRoles[i].checked = true
            notifyItemChanged(i)
        }
    }

    override fun getItemCount() = mRoles.size

    // Every position returns the same type, so onCreateViewHolder only ever receives the one
    // chosen in mType.
    override fun getItemViewType(position: Int) = mType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SELECT_ROLE -> LayoutInflater.from(parent.context)
                .inflate(R.layout.manager_rv_item_role, parent, false)
                .let { v -> SelectRoleViewHolder(v) }
            TYPE_SELECT_ROLE_FOR_FILTER -> LayoutInflater.from(parent.context)
                .inflate(R.layout.manager_rv_item_role_for_filter, parent, false)
                .let { v -> SelectRoleForFilterViewHolder(v) }
            else -> throw IllegalArgumentException("Couldn't create view holder fot type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val role = mRoles[position]

        when (holder) {
            is SelectRoleViewHolder -> holder.bind(role)
            is SelectRoleForFilterViewHolder -> holder.bind(role)
        }
    }

    /*
        View holders section
     */

    inner class SelectRoleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(role: Role) {
            // Listeners are set again on every bind, so they capture the role now at this position
            // rather than one from a recycled row.
            itemView.setOnClickListener {
                // Clearing every row first keeps this a single choice: tapping a second role
                // unchecks the first before checking the new one.
                uncheckAll()

                role.checked = true
                notifyItemChanged(adapterPosition)
            }

            itemView.ivPlus.setOnClickListener {
                role.count += 1
                notifyItemChanged(adapterPosition)
            }

            itemView.ivMinus.setOnClickListener {
                // Stops at 1: from 2 a tap gives 1, and the next tap is ignored; the plus button
                // has no upper limit.
                if (role.count == 1) {
                    return@setOnClickListener
                }

                role.count -= 1
                notifyItemChanged(adapterPosition)
            }

            itemView.tvRoleTitle.text = role.title
            itemView.rbSelected.isChecked = role.checked
            itemView.etCount.setText(role.count.toString())

            // The count controls show only on the checked role, and GONE means unchecked rows take
            // no space for them.
            if (role.checked) {
                itemView.cvCount.visibility = View.VISIBLE
            } else {
                itemView.cvCount.visibility = View.GONE
            }
        }
    }

    inner class SelectRoleForFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(role: Role) {
            itemView.setOnClickListener {
                // Filter rows toggle independently, so any number of roles, including none, can be
                // checked.
                role.checked = !role.checked
                notifyItemChanged(adapterPosition)
            }

            itemView.tvRoleTitleForFilter.text = role.title
            itemView.cbChecked.isChecked = role.checked
        }
    }
}
