/*
 * Shows one agency's details. Moxy creates WorkerAgencyPresenter through providePresenter, passing
 * the id kept in the fragment arguments, and the presenter later calls showAgencyInfo with the
 * fetched fields. That method reveals the agency layout and fills the text fields, using "N/A" for
 * blank values. It shows each link icon only when its URL is present and passes the title to the
 * hosting WorkerAgencyActivity.
 */
package com.lorvitec.clevergig.worker.ui.main.agencies.agency

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bumptech.glide.request.RequestOptions
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpFragment
import com.lorvitec.clevergig.shared.utils.load
import com.wearebrain.ake.view.setGone
import com.wearebrain.ake.view.setVisible
import kotlinx.android.synthetic.main.worker_agency_fragment.*
import org.jetbrains.anko.support.v4.browse
import org.jetbrains.anko.support.v4.email
import org.jetbrains.anko.support.v4.makeCall

class WorkerAgencyFragment : BaseMvpFragment(), WorkerAgencyView {

    /**
     * Moxy calls this when it needs a new presenter. The id read here is the one newInstance
     * stored, so it is 0 rather than null when the caller passed no id.
     */
    @ProvidePresenter
    fun providePresenter(): WorkerAgencyPresenter {
        return WorkerAgencyPresenter(
                arguments?.getInt(KEY_AGENCY_ID))
    }

    @InjectPresenter
    lateinit var mPresenter: WorkerAgencyPresenter

    /**
     * Holds the displayed title, with "N/A" substituted for a null or blank value.
     */
    private var title = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.worker_agency_fragment, container, false)
    }

    override fun showAgencyInfo(title: String?, brand_color: String?, description: String?, website: String?, facebook: String?, instagram: String?, linkedin: String?, phone: String?, email: String?, photo: String?) {
        agencyContainer.setVisible()
        organizationsContainer.setGone()

        var options = RequestOptions()
        options = options.optionalCircleCrop()
        ivLogo.load(photo, options)

        this.title = if (title.isNullOrBlank()) "N/A" else title

        (activity as? WorkerAgencyActivity)?.setCenterTitle(title)

        tvTitle.text = if (title.isNullOrBlank()) "N/A" else title

        // Icons are only ever made visible here. A link missing from the response leaves its icon
        // at the layout's initial visibility.
        if (website != null) {
            ivWebsite.setVisible()
            ivWebsite.setOnClickListener {
                browse(website)
            }
        }

        if (facebook != null) {
            ivFacebook.setVisible()
            ivFacebook.setOnClickListener {
                browse(facebook)
            }
        }

        if (instagram != null) {
            ivInstagram.setVisible()
            ivInstagram.setOnClickListener {
                browse(instagram)
            }
        }

        if (linkedin != null) {
            ivLinkedIn.setVisible()
            ivLinkedIn.setOnClickListener {
                browse(linkedin)
            }
        }

        tvEmail.text = if (email.isNullOrBlank()) "N/A" else email
        // The listener is set even when there is no address, in which case a click does nothing.
        tvEmail.setOnClickListener {
            if (!email.isNullOrBlank()) {
                email(email)
            }
        }

        tvPhone.text = if (phone.isNullOrBlank()) "N/A" else phone
        tvPhone.setOnClickListener {
            if (!phone.isNullOrBlank()) {
                makeCall(phone)
            }
        }

        tvDescription.text = if (description.isNullOrBlank()) "N/A" else description
    }

    companion object {
        private val KEY_AGENCY_ID = "agency_id"

        /**
         * A null agencyId is stored as 0, since Bundle.putInt needs a non-null value.
         */
        fun newInstance(agencyId: Int?): WorkerAgencyFragment {
            val bundle = Bundle()
            bundle.putInt(KEY_AGENCY_ID, agencyId ?: 0)

            val fragment = WorkerAgencyFragment()
            fragment.arguments = bundle

            return fragment
        }
    }
}
