/*
 * Stands between a presenter and its ForgotPasswordView instances. Each method wraps the call in a
 * ViewCommand and hands it to mViewCommands so the command's strategy can record it. It then
 * forwards the call to every attached view and reports the command as applied. Commands for the
 * screen's own methods and for loading use AddToEndStrategy and are replayed to views that attach
 * later. The error and update-dialog commands use SkipStrategy and reach only the views attached
 * when the call is made.
 */
package com.lorvitec.clevergig.shared.ui.authorize.email.forgotpassword

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

/**
 * Implements ForgotPasswordView so a presenter can call it as the view, and MvpViewState, which
 * holds the attached views in mViews and the command queue in mViewCommands.
 */
class `ForgotPasswordView$$State` : MvpViewState<ForgotPasswordView>(), ForgotPasswordView {


    /**
     * Every override below follows this order: beforeApply runs first, so the strategy updates the
     * queue even when no view is attached.
     */
    override fun showEnterEmail() {
        val command = ShowEnterEmailCommand()
        mViewCommands.beforeApply(command)

        // With no attached view, the loop and afterApply are skipped. An AddToEndStrategy command
        // like this one stays queued and is applied once a view attaches, while a SkipStrategy
        // command is not delivered at all.
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showEnterEmail()
            }
            // afterApply runs only after every attached view has received the call, so the
            // strategy acts on the queue once delivery is done.
            mViewCommands.afterApply(command)
        }
    }


    override fun emailEntered() {
        val command = EmailEnteredCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.emailEntered()
            }
            mViewCommands.afterApply(command)
        }
    }


    override fun enableNextButton() {
        val command = EnableNextButtonCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.enableNextButton()
            }
            mViewCommands.afterApply(command)
        }
    }


    override fun disableNextButton() {
        val command = DisableNextButtonCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.disableNextButton()
            }
            mViewCommands.afterApply(command)
        }
    }


    override fun passwordResetSuccess() {
        val command = PasswordResetSuccessCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.passwordResetSuccess()
            }
            mViewCommands.afterApply(command)
        }
    }


    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showLoading()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.hideLoading()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Error commands use SkipStrategy, so a view that attaches after this call, such as a
     * recreated fragment, is not shown the error again.
     */
    override fun showError(stringResId: Int) {
        val command = ShowErrorCommand(stringResId)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showError(stringResId)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Overload for a ready-made message. Its command class is ShowError1Command, but it shares the
     * tag "showError" with the resource-id variant.
     */
    override fun showError(message: String) {
        val command = ShowError1Command(message)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showError(message)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showUpdateAvailableDialog(message: String) {
        val command = ShowUpdateAvailableDialogCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showUpdateAvailableDialog(message)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each inner command keeps the call's arguments and calls the same view method when the
     * strategy applies it to a view. The string is the command's tag and the class is its
     * strategy.
     */
    inner class ShowEnterEmailCommand : ViewCommand<ForgotPasswordView>(
        "showEnterEmail",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: ForgotPasswordView) {
            view.showEnterEmail()
        }
    }

    inner class EmailEnteredCommand : ViewCommand<ForgotPasswordView>(
        "emailEntered",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: ForgotPasswordView) {
            view.emailEntered()

        }
    }


    inner class EnableNextButtonCommand : ViewCommand<ForgotPasswordView>(
        "enableNextButton",
        AddToEndStrategy::class.java
    ) {

        override fun apply(view: ForgotPasswordView) {
            view.enableNextButton()
        }
    }

    inner class DisableNextButtonCommand : ViewCommand<ForgotPasswordView>(
        "disableNextButton",
        AddToEndStrategy::class.java
    ) {

        override fun apply(view: ForgotPasswordView) {
            view.disableNextButton()
        }
    }

    inner class PasswordResetSuccessCommand : ViewCommand<ForgotPasswordView>(
        "passwordResetSuccess",
        AddToEndStrategy::class.java
    ) {

        override fun apply(view: ForgotPasswordView) {
            view.passwordResetSuccess()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<ForgotPasswordView>(
        "showLoading",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: ForgotPasswordView) {
            view.showLoading()
        }
    }

    inner class HideLoadingCommand : ViewCommand<ForgotPasswordView>(
        "hideLoading",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: ForgotPasswordView) {
            view.hideLoading()
        }
    }

    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<ForgotPasswordView>(
        "showError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ForgotPasswordView) {
            view.showError(stringResId)
        }

    }

    inner class ShowError1Command(val error: String) : ViewCommand<ForgotPasswordView>(
        "showError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ForgotPasswordView) {
            view.showError(error)
        }

    }

    /**
     * The update dialog also uses SkipStrategy, so it is requested only from views attached at the
     * moment showUpdateAvailableDialog is called.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) :
        ViewCommand<ForgotPasswordView>(
            "showUpdateAvailableDialog",
            SkipStrategy::class.java
        ) {
        override fun apply(view: ForgotPasswordView) {
            view.showUpdateAvailableDialog(message)
        }

    }

}
