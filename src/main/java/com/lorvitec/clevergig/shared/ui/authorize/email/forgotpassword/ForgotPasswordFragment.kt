/*
 * Shows the forgot-password form and passes its input events to ForgotPasswordPresenter, which
 * answers through the ForgotPasswordView methods below. Each edit goes to emailChanged, which
 * enables Next only for a valid email; Next or the keyboard's Done starts a reset, during which
 * emailEntered locks the field. A successful request ends in passwordResetSuccess, while a failed
 * one calls showEnterEmail to reopen the field. Views are looked up with requireView() on every
 * use, so these methods must run only while the fragment's view exists.
 */
package com.lorvitec.clevergig.shared.ui.authorize.email.forgotpassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpFragment
import com.wearebrain.ake.view.showKeyboard

/**
 * Allows user to enter email and reset password.
 */
class ForgotPasswordFragment : BaseMvpFragment(), ForgotPasswordView {

    /**
     * Assigned by ForgotPasswordFragment$$PresentersBinder; being lateinit, reading it before that
     * assignment throws.
     */
    @InjectPresenter
    lateinit var mPresenter: ForgotPasswordPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.shared_fragment_forgot_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<EditText>(R.id.etEmail).setOnEditorActionListener { _, actionId, _ ->
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                mPresenter.emailEntered()
            }
            // Returns true for every action, not only Done, so the editor's own handling of any
            // action is skipped.
            return@setOnEditorActionListener true
        }

        requireView().findViewById<EditText>(R.id.etEmail).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable becomes the string "null" here rather than throwing.
                mPresenter.emailChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        requireView().findViewById<Button>(R.id.btnNext).setOnClickListener {
            mPresenter.nextButtonClicked()
        }

        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            // Returns to the previous back stack entry; with no activity attached nothing happens.
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun showEnterEmail() {
        // Also the presenter's error path, so it has to undo emailEntered: show the title again
        // and re-enable the field before focusing it.
        requireView().findViewById<TextView>(R.id.tvYourEmailTitle).visibility = View.VISIBLE
        requireView().findViewById<EditText>(R.id.etEmail).isEnabled = true
        requireView().findViewById<EditText>(R.id.etEmail).requestFocus()
        requireView().findViewById<EditText>(R.id.etEmail).showKeyboard()
    }

    override fun emailEntered() {
        requireView().findViewById<TextView>(R.id.tvYourEmailTitle).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.etEmail).clearFocus()
        requireView().findViewById<EditText>(R.id.etEmail).isEnabled = false
    }

    override fun enableNextButton() {
        requireView().findViewById<Button>(R.id.btnNext).isEnabled = true
    }

    override fun disableNextButton() {
        requireView().findViewById<Button>(R.id.btnNext).isEnabled = false
    }

    /** ForgotPasswordView implementation. */
    override fun passwordResetSuccess() {
        // Hides the whole entry form, so after success only the back arrow leads away from this
        // screen.
        requireView().findViewById<TextView>(R.id.tvYourEmailTitle).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.etEmail).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btnNext).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvResetSuccessTitle).visibility = View.VISIBLE
    }
}
