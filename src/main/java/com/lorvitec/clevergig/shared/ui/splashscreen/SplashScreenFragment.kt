/*
 * Shows the splash screen: a random title and subtitle chosen by SplashScreenPresenter grow and
 * fade into view. The fragment then moves on as the presenter decides, either to a login fragment
 * in the same activity or to a main activity, finishing the current one. The presenter is built
 * from two string arrays read from resources.
 */
package com.lorvitec.clevergig.shared.ui.splashscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.manager.ui.ManagerMainActivity
import com.lorvitec.clevergig.shared.mvp.BaseMvpFragment
import com.lorvitec.clevergig.shared.ui.authorize.LoginFragment
import com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity

import kotlinx.android.synthetic.main.shared_fragment_splash_screen.*
import org.jetbrains.anko.startActivity

class SplashScreenFragment : BaseMvpFragment(), SplashScreenView {

    @InjectPresenter
    lateinit var mPresenter: SplashScreenPresenter

    @ProvidePresenter
    fun provideSplashScreenPresenter(): SplashScreenPresenter {
        // The presenter pairs titles and subtitles by index, so the subtitle array needs at least
        // as many entries as the title array.
        val titles = resources.getStringArray(R.array.splashScreenMessageTitles)
        val subtitle = resources.getStringArray(R.array.splashScreenMessageSubtitles)
        return SplashScreenPresenter(
            titles,
            subtitle
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.shared_fragment_splash_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starting both texts at zero scale and zero alpha keeps them invisible until
        // showRandomQuote animates them to full size.
        tvTitle.scaleX = 0.0f
        tvTitle.scaleY = 0.0f
        tvTitle.alpha = 0.0f

        tvSubtitle.scaleX = 0.0f
        tvSubtitle.scaleY = 0.0f
        tvSubtitle.alpha = 0.0f
    }

    override fun showRandomQuote(title: String, subTitle: String) {
        tvTitle.text = title
        tvSubtitle.text = subTitle

        tvTitle.animate()
            .scaleX(1.0f)
            .scaleY(1.0f)
            .alpha(1.0f)
            .setDuration(800)
            .start()

        // The 400 ms delay starts the subtitle halfway through the title's 800 ms animation, so
        // the subtitle finishes at 1200 ms.
        tvSubtitle.animate()
            .scaleX(1.0f)
            .scaleY(1.0f)
            .alpha(1.0f)
            .setDuration(800)
            .setStartDelay(400)
            .start()
    }

    override fun showLoginScreen() {
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state. If the fragment is detached, activity is null and nothing happens.
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(R.id.flSplashScreenContainer, LoginFragment())
            ?.commitAllowingStateLoss()
    }

    override fun showWorkerMainScreen() {
        activity?.startActivity<WorkerMainActivity>()
        activity?.finish()

    }

    override fun showManagerMainScreen() {
        activity?.startActivity<ManagerMainActivity>()
        activity?.finish()
    }

    override fun showClientMainScreen() {
        activity?.startActivity<ManagerMainActivity>()
        activity?.finish()
    }
}
