/*
 * Records each call a presenter makes on a splash screen view as a ViewCommand and forwards it to
 * the attached views. Every method follows one path: build the command, hand it to
 * mViewCommands.beforeApply, stop if no view is attached, and otherwise call the same method on
 * each view and then afterApply. Each command's strategy decides what beforeApply keeps.
 * AddToEndStrategy appends the command so apply() replays it on a view attached later.
 * SkipStrategy keeps nothing, so those calls reach only the views attached at that moment. Queued
 * commands replay in the order they were made.
 */
package com.lorvitec.clevergig.shared.ui.splashscreen

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

class `SplashScreenView$$State` : MvpViewState<SplashScreenView>(), SplashScreenView {

    override fun showRandomQuote(title: String, subTitle: String) {
        val command = ShowRandomQuoteCommand(title, subTitle)
        // Recorded before the view check so that, under AddToEndStrategy, a call made while no
        // view is attached still waits in the queue.
        mViewCommands.beforeApply(command)

        // With no view attached the method returns here and skips afterApply, so the command
        // recorded above is all that remains of the call.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Every attached view receives the call, not only the most recent one.
        mViews.forEach { it.showRandomQuote(title, subTitle) }
        mViewCommands.afterApply(command)
    }

    /**
     * Keeps title and subtitle so apply() can show the same quote again when a view attaches after
     * the call.
     */
    inner class ShowRandomQuoteCommand(val title: String, val subTitle: String) : ViewCommand<SplashScreenView>("showRandomQuote", AddToEndStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showRandomQuote(title, subTitle)
        }
    }

    override fun showLoginScreen() {
        // Navigation commands carry no data, and replaying one on a newly attached view calls the
        // same screen switch again.
        val command = ShowLoginScreenCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.showLoginScreen() }
        mViewCommands.afterApply(command)
    }

    inner class ShowLoginScreenCommand : ViewCommand<SplashScreenView>("showLoginScreen", AddToEndStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showLoginScreen()
        }
    }

    override fun showWorkerMainScreen() {
        val command = ShowWorkerMainScreenCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.showWorkerMainScreen() }
        mViewCommands.afterApply(command)
    }

    inner class ShowWorkerMainScreenCommand : ViewCommand<SplashScreenView>("showWorkerMainScreen", AddToEndStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showWorkerMainScreen()
        }
    }

    override fun showManagerMainScreen() {
        val command = ShowManagerMainScreenCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.showManagerMainScreen() }
        mViewCommands.afterApply(command)
    }

    inner class ShowManagerMainScreenCommand : ViewCommand<SplashScreenView>("showManagerMainScreen", AddToEndStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showManagerMainScreen()
        }
    }

    override fun showClientMainScreen() {
        val command = ShowClientMainScreenCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.showClientMainScreen() }
        mViewCommands.afterApply(command)
    }

    inner class ShowClientMainScreenCommand : ViewCommand<SplashScreenView>("showClientMainScreen", AddToEndStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showClientMainScreen()
        }
    }

    /**
     * Both loading commands are appended, so a view attached after showLoading and then
     * hideLoading replays them in that order and ends hidden.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.showLoading() }
        mViewCommands.afterApply(command)
    }

    inner class ShowLoadingCommand : ViewCommand<SplashScreenView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showLoading()
        }
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.hideLoading() }
        mViewCommands.afterApply(command)
    }

    inner class HideLoadingCommand : ViewCommand<SplashScreenView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.hideLoading()
        }
    }

    override fun showError(stringResId: Int) {
        val command = ShowErrorCommand(stringResId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.showError(stringResId) }
        mViewCommands.afterApply(command)
    }

    /**
     * SkipStrategy keeps nothing for replay, so a string-resource error raised while no view is
     * attached is lost.
     */
    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<SplashScreenView>("showError", SkipStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showError(stringResId)
        }
    }

    override fun showError(error: String) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.showError(error) }
        mViewCommands.afterApply(command)
    }

    /**
     * Second showError overload, taking text rather than a resource id; it shares the "showError"
     * tag and differs from ShowErrorCommand only in argument type.
     */
    inner class ShowError1Command(val error: String) : ViewCommand<SplashScreenView>("showError", SkipStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showError(error)
        }
    }

    override fun showUpdateAvailableDialog(message: String) {
        val command = ShowUpdateAvailableDialogCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { it.showUpdateAvailableDialog(message) }
        mViewCommands.afterApply(command)
    }

    /**
     * Also SkipStrategy, so the update dialog appears only on views attached when the call is made
     * and is not shown again on reattach.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<SplashScreenView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: SplashScreenView) {
            view.showUpdateAvailableDialog(message)
        }
    }
}
