/*
 * Shows the login choice screen and passes each tap to LoginPresenter. The email button, the code
 * button and the privacy text each call one presenter method. The show methods below carry out the
 * LoginView commands: two of them put a login fragment in place of this screen, and one opens the
 * privacy page in a browser.
 */
package com.lorvitec.clevergig.shared.ui.authorize

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.moxy.MvpAppCompatFragment
import com.lorvitec.clevergig.shared.ui.authorize.email.LoginWithEmailFragment
import com.lorvitec.clevergig.worker.ui.auth.LoginWithCodeFragment
import org.jetbrains.anko.support.v4.browse

class LoginFragment : MvpAppCompatFragment(), LoginView {

    /**
     * Set by LoginFragment$$PresentersBinder, which creates a LoginPresenter and assigns it here.
     * It has to be set before any click listener runs.
     */
    @InjectPresenter
    lateinit var mPresenter: LoginPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shared_fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatButton>(R.id.btnLoginWithEmail).setOnClickListener { mPresenter.enterEmailClick() }
        requireView().findViewById<AppCompatButton>(R.id.btnLoginWithCode).setOnClickListener { mPresenter.enterCodeClick() }

        requireView().findViewById<TextView>(R.id.tvPrivacyStatementTitleSecond).setOnClickListener { mPresenter.privacyStatementClick() }
    }

    override fun showLoginWithEmail() {
        // Does nothing when the fragment is detached or the activity is finishing, so no
        // transaction is committed on an activity that is closing.
        activity?.let { if (!it.isFinishing)
            // Puts the email login screen in place of the container's content and adds the change
            // to the back stack, so Back returns to this screen.
            it.supportFragmentManager.beginTransaction()
                    .replace(R.id.flSplashScreenContainer, LoginWithEmailFragment())
                    .addToBackStack(null).commit()

        }
    }

    override fun showLoginWithCode() {
        activity?.let { if (!it.isFinishing)
            it.supportFragmentManager.beginTransaction()
                    .replace(R.id.flSplashScreenContainer, LoginWithCodeFragment())
                    .addToBackStack(null).commit()

        }
    }

    override fun showPrivacyStatement() {
        // Opens the fixed privacy address through Anko's browse helper.
        browse("https://www.service.example/privacy")
    }
}
