/*
 * Runs a step-by-step reset form: the worker enters a code, then a new password, then its
 * confirmation, all in one layout. Each text change, keyboard action and Next click is forwarded
 * to LoginWithCodePresenter. The presenter answers through the LoginWithCodeView methods, which
 * hide, show, lock or clear the fields for the current step. Every view is reached through
 * requireView(), so these methods work only while the fragment's view exists. At the end,
 * showWorkerMainScreen swaps the host activity for WorkerMainActivity.
 */
package com.lorvitec.clevergig.worker.ui.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpFragment
import com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity
import com.lorvitec.clevergig.worker.ui.other.WorkerSupportActivity
import com.wearebrain.ake.view.showKeyboard
import kotlinx.android.synthetic.main.worker_fragment_login_with_code.view.*
import org.jetbrains.anko.internals.AnkoInternals

class LoginWithCodeFragment : BaseMvpFragment(), LoginWithCodeView {
    /**
     * Set by LoginWithCodeFragment$$PresentersBinder.bind; reading it before binding throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var mPresenter: LoginWithCodePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.worker_fragment_login_with_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached after super.onViewCreated, when the inflated view is already
        // available to requireView().
        requireView().btnBack.setOnClickListener {
            // Pops the host's back stack; if the fragment is detached, activity is null and
            // nothing happens.
            activity?.supportFragmentManager?.popBackStack()
        }

        requireView().btnHelp.setOnClickListener {
            WorkerSupportActivity.start(this)
        }

        // The listener returns true for every action, so the keyboard's default handling is
        // consumed even when only DONE reaches the presenter.
        requireView().etCode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.codeEntered()
            }
            true
        }

        requireView().etCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(code: Editable?) {
                // Sends the full field text after each edit, so the presenter always holds the
                // current value rather than a delta.
                mPresenter.codeChanged(code.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // This field submits on NEXT, unlike the code and confirmation fields, which submit on
        // DONE.
        requireView().etNewPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                mPresenter.newPasswordEntered()
            }
            true
        }
        requireView().etNewPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(newPassword: Editable?) {
                mPresenter.newPasswordChanged(newPassword.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        requireView().etNewPasswordConfirmation.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Same contract as the code field: only DONE is forwarded, yet every action is
                // reported as handled.
                mPresenter.newPasswordConfirmationEntered()
            }
            true
        }
        requireView().etNewPasswordConfirmation.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(newPasswordConfirmation: Editable?) {
                mPresenter.newPasswordConfirmationChanged(newPasswordConfirmation.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Only forwards the click; whether the button can be pressed is set by enableNextButton
        // and disableNextButton.
        requireView().btnNext.setOnClickListener {
            mPresenter.nextButtonClicked()
        }
    }

    /**
     * First step: hides both password rows, disables Next until the presenter enables it, and
     * focuses the code field with the keyboard open.
     */
    override fun showEnterCode() {
        requireView().tvNewPasswordTitle.visibility = View.GONE
        requireView().etNewPassword.visibility = View.GONE
        requireView().tvConfirmNewPasswordTitle.visibility = View.GONE
        requireView().etNewPasswordConfirmation.visibility = View.GONE
        requireView().btnNext.isEnabled = false

        requireView().tvYourCodeTitle.visibility = View.VISIBLE
        requireView().etCode.isEnabled = true
        requireView().etCode.visibility = View.VISIBLE
        requireView().etCode.requestFocus()
        requireView().etCode.showKeyboard()
    }

    /**
     * Locks the code field but leaves it visible, so the entered code stays on screen.
     */
    override fun codeEntered() {
        requireView().tvYourCodeTitle.visibility = View.GONE
        requireView().etCode.isEnabled = false
    }

    /**
     * Second step: the code stays visible but locked, and the confirmation row is hidden.
     */
    override fun showEnterNewPassword() {
        requireView().tvYourCodeTitle.visibility = View.GONE
        requireView().etCode.visibility = View.VISIBLE
        requireView().etCode.isEnabled = false
        requireView().tvConfirmNewPasswordTitle.visibility = View.GONE
        requireView().etNewPasswordConfirmation.visibility = View.GONE
        requireView().btnNext.isEnabled = false

        requireView().tvNewPasswordTitle.visibility = View.VISIBLE
        requireView().etNewPassword.visibility = View.VISIBLE
        // Clearing the text fires afterTextChanged, so the presenter receives
        // newPasswordChanged("") and starts this step from an empty value.
        requireView().etNewPassword.setText("")
        requireView().etNewPassword.isEnabled = true
        requireView().etNewPassword.requestFocus()
        requireView().etNewPassword.showKeyboard()
    }

    /**
     * Third step: code and new password stay visible but locked, and only the confirmation field
     * is editable.
     */
    override fun showConfirmNewPassword() {
        requireView().tvYourCodeTitle.visibility = View.GONE
        requireView().etCode.visibility = View.VISIBLE
        requireView().etCode.isEnabled = false
        requireView().tvNewPasswordTitle.visibility = View.GONE
        requireView().etNewPassword.visibility = View.VISIBLE
        requireView().etNewPassword.isEnabled = false
        requireView().btnNext.isEnabled = false

        requireView().tvConfirmNewPasswordTitle.visibility = View.VISIBLE
        requireView().etNewPasswordConfirmation.visibility = View.VISIBLE
        // As in the previous step, clearing fires newPasswordConfirmationChanged("") before the
        // user types.
        requireView().etNewPasswordConfirmation.setText("")
        requireView().etNewPasswordConfirmation.isEnabled = true
        requireView().etNewPasswordConfirmation.requestFocus()
        requireView().etNewPasswordConfirmation.showKeyboard()

    }

    /**
     * Final locked state: all three fields visible and disabled, titles hidden; Next is left
     * however the last call set it.
     */
    override fun passwordsEntered() {
        requireView().tvYourCodeTitle.visibility = View.GONE
        requireView().etCode.visibility = View.VISIBLE
        requireView().etCode.isEnabled = false
        requireView().tvNewPasswordTitle.visibility = View.GONE
            requireView().etNewPassword.visibility = View.VISIBLE
        requireView().etNewPassword.isEnabled = false
        requireView().tvConfirmNewPasswordTitle.visibility = View.GONE
            requireView().etNewPasswordConfirmation.visibility = View.VISIBLE
        requireView().etNewPasswordConfirmation.isEnabled = false
    }

    override fun enableNextButton() {
        requireView().btnNext.isEnabled = true
    }

    override fun disableNextButton() {
        requireView().btnNext.isEnabled = false
    }

    /**
     * Opens WorkerMainActivity with no extras; requireActivity throws if the fragment is detached.
     */
    override fun showWorkerMainScreen() {
        AnkoInternals.internalStartActivity(
            requireActivity(), WorkerMainActivity::class.java, emptyArray<Pair<String, Any?>>()
        )
        // Finishing the host keeps Back from returning to this login flow.
        activity?.finish()
    }
}
