package com.lorvitec.clevergig.shared.ui.splashscreen

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

/**
 * Records every view call as a command so a view that attaches later gets the queued ones
 * replayed.
 */
class `SplashScreenView$$State` : MvpViewState<SplashScreenView>(), SplashScreenView {

    override fun showRandomQuote(title: String, subTitle: String) {
        val revealCommand = ShowRandomQuoteCommand(title, subTitle)
        // The strategy queues the command before delivery, so it is kept even when no view is
        // attached.
        mViewCommands.beforeApply(revealCommand)

        // With no view attached, nothing is delivered and afterApply is skipped. Queued commands
        // reach the view on its next attach.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.showRandomQuote(title, subTitle) }
        // Lets the strategy adjust the queue once every attached view has handled the command.
        mViewCommands.afterApply(revealCommand)
    }

    /**
     * AddToEndStrategy keeps every call in order, so a reattached view replays each quote and
     * navigation call made since creation.
     */
    inner class ShowRandomQuoteCommand(val title: String, val subTitle: String) : ViewCommand<SplashScreenView>("showRandomQuote", AddToEndStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showRandomQuote(title, subTitle)
        }
    }

    override fun showLoginScreen() {
        val revealCommand = ShowLoginScreenCommand()
        mViewCommands.beforeApply(revealCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.showLoginScreen() }
        mViewCommands.afterApply(revealCommand)
    }

    inner class ShowLoginScreenCommand : ViewCommand<SplashScreenView>("showLoginScreen", AddToEndStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showLoginScreen()
        }
    }

    override fun showWorkerMainScreen() {
        val revealCommand = ShowWorkerMainScreenCommand()
        mViewCommands.beforeApply(revealCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.showWorkerMainScreen() }
        mViewCommands.afterApply(revealCommand)
    }

    inner class ShowWorkerMainScreenCommand : ViewCommand<SplashScreenView>("showWorkerMainScreen", AddToEndStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showWorkerMainScreen()
        }
    }

    override fun showManagerMainScreen() {
        val revealCommand = ShowManagerMainScreenCommand()
        mViewCommands.beforeApply(revealCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.showManagerMainScreen() }
        mViewCommands.afterApply(revealCommand)
    }

    inner class ShowManagerMainScreenCommand : ViewCommand<SplashScreenView>("showManagerMainScreen", AddToEndStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showManagerMainScreen()
        }
    }

    override fun showClientMainScreen() {
        val revealCommand = ShowClientMainScreenCommand()
        mViewCommands.beforeApply(revealCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.showClientMainScreen() }
        mViewCommands.afterApply(revealCommand)
    }

    inner class ShowClientMainScreenCommand : ViewCommand<SplashScreenView>("showClientMainScreen", AddToEndStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showClientMainScreen()
        }
    }

    override fun showLoading() {
        val revealCommand = ShowLoadingCommand()
        mViewCommands.beforeApply(revealCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.showLoading() }
        mViewCommands.afterApply(revealCommand)
    }

    inner class ShowLoadingCommand : ViewCommand<SplashScreenView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showLoading()
        }
    }

    override fun hideLoading() {
        val revealCommand = HideLoadingCommand()
        mViewCommands.beforeApply(revealCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.hideLoading() }
        mViewCommands.afterApply(revealCommand)
    }

    inner class HideLoadingCommand : ViewCommand<SplashScreenView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.hideLoading()
        }
    }

    override fun showError(stringResId: Int) {
        val revealCommand = ShowErrorCommand(stringResId)
        mViewCommands.beforeApply(revealCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.showError(stringResId) }
        mViewCommands.afterApply(revealCommand)
    }

    /**
     * SkipStrategy never queues, so an error raised while no view is attached is lost and not
     * shown again after reattach.
     */
    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<SplashScreenView>("showError", SkipStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showError(stringResId)
        }
    }

    override fun showError(error: String) {
        val revealCommand = ShowError1Command(error)
        mViewCommands.beforeApply(revealCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.showError(error) }
        mViewCommands.afterApply(revealCommand)
    }

    /**
     * Same command name as ShowErrorCommand. The suffix only keeps the two overload classes apart.
     */
    inner class ShowError1Command(val error: String) : ViewCommand<SplashScreenView>("showError", SkipStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showError(error)
        }
    }

    override fun showUpdateAvailableDialog(message: String) {
        val revealCommand = ShowUpdateAvailableDialogCommand(message)
        mViewCommands.beforeApply(revealCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.showUpdateAvailableDialog(message) }
        mViewCommands.afterApply(revealCommand)
    }

    /**
     * Skipped like errors, so the update dialog is not shown again when the view is recreated.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<SplashScreenView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showUpdateAvailableDialog(message)
        }
    }
}
