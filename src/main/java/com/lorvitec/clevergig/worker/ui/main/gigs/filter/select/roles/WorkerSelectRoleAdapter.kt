/*
 * Shows roles as a checkable list and keeps the check state in each Role's checked flag, which
 * taps, checkAll and uncheckAll flip in place and every bind reads back into the checkbox.
 * setRoles replaces the whole list, and getSelectedRoles reports the checked roles in list order
 * for the activity's result.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.roles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.ui.gigs.select.role.ManagerSelectRoleAdapter
import com.lorvitec.clevergig.shared.network.models.Role

class WorkerSelectRoleAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mRoles: MutableList<Role> = mutableListOf()

    fun setRoles(roles: List<Role>) {
        mRoles.clear()
        mRoles.addAll(roles)
        notifyDataSetChanged()
    }

    fun getSelectedRoles(): List<Role> {

        return mRoles.filter { it.checked }
    }


    /**
     * Notifies each position separately so every visible row rebinds and its checkbox matches the
     * new flag.
     */
    fun uncheckAll() {
        mRoles.forEachIndexed { position, role ->
            role.checked = false
            notifyItemChanged(position)
        }
    }

    fun checkAll() {
        mRoles.forEachIndexed { position, role ->
            role.checked = true
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int = mRoles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.manager_rv_item_role_for_filter,
            parent,
            false
        )

        return SelectRoleForFilterViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val role = mRoles[position]

        when(holder) {
            is ManagerSelectRoleAdapter.SelectRoleViewHolder ->
                holder.bind(role)
            is SelectRoleForFilterViewHolder -> holder.bind(role)

        }
    }




    inner class SelectRoleForFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(role: Role) {
            // The listener is set on every bind and toggles the role bound now; notifying the
            // row's current adapter position makes the checkbox redraw, since it only mirrors
            // role.checked.
            itemView.setOnClickListener {
                role.checked = !role.checked
                notifyItemChanged(adapterPosition)
            }
            itemView.findViewById<TextView>(R.id.tvRoleTitleForFilter).text = role.title
            itemView.findViewById<AppCompatCheckBox>(R.id.cbChecked).isChecked = role.checked
        }
    }
}
