/*
 * Shows a two-step email login form whose current step is set entirely by LoginWithEmailPresenter.
 * The fragment forwards every keystroke, keyboard action and button tap to mPresenter. The
 * presenter replies through the LoginWithEmailView methods, which switch the form between the
 * email step, the password step and the locked "all entered" state, and which enable or disable
 * Next. Navigation either puts the forgot-password screen on the back stack or starts a main
 * activity and finishes the host activity.
 */
package com.lorvitec.clevergig.shared.ui.authorize.email

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.ui.ManagerMainActivity
import com.lorvitec.clevergig.shared.mvp.BaseMvpFragment
import com.lorvitec.clevergig.shared.ui.authorize.email.forgotpassword.ForgotPasswordFragment
import com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity
import com.lorvitec.clevergig.worker.ui.other.WorkerSupportActivity
import com.wearebrain.ake.view.showKeyboard
import org.jetbrains.anko.startActivity

class LoginWithEmailFragment : BaseMvpFragment(), LoginWithEmailView {

    /**
     * Assigned through LoginWithEmailFragment$$PresentersBinder.bind. Each listener below reads
     * it, and reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var mPresenter: LoginWithEmailPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.shared_fragment_login_with_email, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            // Pops the activity's fragment back stack, returning to the screen that added this
            // fragment. When the fragment has no activity, nothing happens.
            activity?.supportFragmentManager?.popBackStack() ?: return@setOnClickListener
        }
        requireView().findViewById<ImageButton>(R.id.btnHelp).setOnClickListener {
            WorkerSupportActivity.start(this)
        }
        // The keyboard's Next action runs the same email validation as the Next button in the
        // email step. The listener returns true for every action, so the keyboard's default
        // handling (such as moving focus) never runs for this field.
        requireView().findViewById<EditText>(R.id.etEmail).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                mPresenter.emailEntered()
            }
            true
        }
        requireView().findViewById<EditText>(R.id.etEmail).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Sends the whole current text on every edit, so the presenter always holds
                    // the latest email and can enable or disable Next as the user types.
                    mPresenter.emailChanged(s.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
        )
        // Done on the password field validates the password and, if it is valid, starts login
        // straight away without a tap on Next.
        requireView().findViewById<EditText>(R.id.etPassword).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.passwordEntered()
            }
            true
        }
        requireView().findViewById<EditText>(R.id.etPassword).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Sends the whole current password text on every edit, so the presenter always
                    // holds the latest password.
                    mPresenter.passwordChanged(s.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
        )

        requireView().findViewById<TextView>(R.id.tvForgotPasswordTitle).setOnClickListener {
            mPresenter.forgotPasswordClicked()
        }
        requireView().findViewById<AppCompatButton>(R.id.btnNext).setOnClickListener {
            mPresenter.nextButtonClicked()
        }
    }

    private fun fillTestCredentials(view: View): Boolean {
        requireView().findViewById<EditText>(R.id.etEmail).setText("demo.user@example.com")
        requireView().findViewById<EditText>(R.id.etPassword)
            .setText("<test-password>")
        showAllFieldsEntered()
        return true
    }

    /**
     * Returns the form to the email step. Clearing the password fires the TextWatcher, which calls
     * passwordChanged(""). The presenter has already set its state to ENTER_EMAIL at that point,
     * so the call only stores the empty string and leaves the Next button alone.
     */
    override fun showEnterEmail() {
        requireView().findViewById<TextView>(R.id.tvYourEmailTitle).visibility = View.VISIBLE
        requireView().findViewById<EditText>(R.id.etEmail).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvPasswordTitle).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.etPassword).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.etPassword).setText("")
        requireView().findViewById<TextView>(R.id.tvForgotPasswordTitle).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.etEmail).isEnabled = true
        requireView().findViewById<EditText>(R.id.etEmail).requestFocus()
        requireView().findViewById<EditText>(R.id.etEmail).showKeyboard()
    }

    /**
     * The email stays visible but disabled, so the address can be read and not edited. Next stays
     * disabled until passwordChanged reports a valid password.
     */
    override fun showEnterPassword() {
        requireView().findViewById<TextView>(R.id.tvYourEmailTitle).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.etEmail).isEnabled = false
        requireView().findViewById<TextView>(R.id.tvPasswordTitle).visibility = View.VISIBLE
        requireView().findViewById<EditText>(R.id.etPassword).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvForgotPasswordTitle).visibility = View.VISIBLE
        requireView().findViewById<EditText>(R.id.etPassword).isEnabled = true
        requireView().findViewById<EditText>(R.id.etPassword).requestFocus()
        requireView().findViewById<EditText>(R.id.etPassword).showKeyboard()
        requireView().findViewById<AppCompatButton>(R.id.btnNext).isEnabled = false
    }

    /**
     * Locks both fields while login runs. Next is left enabled so that a tap calls
     * nextButtonClicked in ALL_FIELDS_ENTERED, which sends the login request again with the stored
     * values.
     */
    override fun showAllFieldsEntered() {
        requireView().findViewById<TextView>(R.id.tvYourEmailTitle).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.etEmail).isEnabled = false
        requireView().findViewById<TextView>(R.id.tvPasswordTitle).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.etPassword).isEnabled = false
        requireView().findViewById<TextView>(R.id.tvForgotPasswordTitle).visibility = View.GONE
        requireView().findViewById<AppCompatButton>(R.id.btnNext).isEnabled = true
    }

    override fun enableNextButton() {
        requireView().findViewById<AppCompatButton>(R.id.btnNext).isEnabled = true
    }

    override fun disableNextButton() {
        requireView().findViewById<AppCompatButton>(R.id.btnNext).isEnabled = false
    }

    /**
     * Replaces the content of flSplashScreenContainer and adds the change to the back stack, so
     * Back returns to this form. Nothing happens when there is no activity.
     */
    override fun showForgotPassword() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.flSplashScreenContainer, ForgotPasswordFragment())
            ?.addToBackStack(null)
            ?.commit() ?: return
    }

    override fun showWorkerMainScreen() {
        // The host activity is finished right after the new one starts, so Back from the main
        // screen does not return to login.
        requireActivity().startActivity<WorkerMainActivity>()
        activity?.finish()
    }

    override fun showManagerMainScreen() {
        // Same pattern as the worker screen: start the manager activity, then finish the login
        // host.
        requireActivity().startActivity<ManagerMainActivity>()
        activity?.finish()
    }
}
