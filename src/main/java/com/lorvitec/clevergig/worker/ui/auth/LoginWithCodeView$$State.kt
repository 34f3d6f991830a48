/*
 * Implements LoginWithCodeView as Moxy's view state. Each presenter call is wrapped in a command,
 * recorded in mViewCommands according to its strategy, and forwarded to every attached view. A
 * view that attaches later is sent the recorded commands through each command's apply. Every
 * method follows the same order: create the command, call beforeApply, return if no view is
 * attached, call the view method directly, then call afterApply. Step, button and loading commands
 * use AddToEndStrategy; both showError overloads and the update dialog use SkipStrategy.
 */
package com.lorvitec.clevergig.worker.ui.auth

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

@Suppress("PrivatePropertyName")
class `LoginWithCodeView$$State` : MvpViewState<LoginWithCodeView>(), LoginWithCodeView {

    /**
     * AddToEndStrategy appends to the queue, so screen steps are replayed to a newly attached view
     * in the order the presenter sent them.
     */
    inner class ShowEnterCodeCommand : ViewCommand<LoginWithCodeView>("showEnterCode", AddToEndStrategy::class.java) {
        override fun apply(view: LoginWithCodeView) {
            view.showEnterCode()
        }
    }
    /**
     * beforeApply runs even when no view is attached, which is what records the command for
     * replay; live views then get the method called directly instead of through apply.
     */
    override fun showEnterCode() {
        val command = ShowEnterCodeCommand()
        mViewCommands.beforeApply(command)
        // With no view attached the command is only recorded; afterApply runs only when at least
        // one view received the call.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showEnterCode()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Kept like the step commands, so a view recreated after the code was submitted gets it again,
     * after showEnterCode.
     */
    inner class CodeEnteredCommand : ViewCommand<LoginWithCodeView>("codeEntered", AddToEndStrategy::class.java) {
        override fun apply(view: LoginWithCodeView) {
            view.codeEntered()
        }
    }
    override fun codeEntered() {
        val command = CodeEnteredCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.codeEntered()
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowEnterNewPasswordCommand : ViewCommand<LoginWithCodeView>("showEnterNewPassword", AddToEndStrategy::class.java) {
        override fun apply(view: LoginWithCodeView) {
            view.showEnterNewPassword()
        }
    }
    override fun showEnterNewPassword() {
        val command = ShowEnterNewPasswordCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showEnterNewPassword()
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowConfirmNewPasswordCommand : ViewCommand<LoginWithCodeView>("showConfirmNewPassword", AddToEndStrategy::class.java) {
        override fun apply(view: LoginWithCodeView) {
            view.showConfirmNewPassword()
        }
    }
    override fun showConfirmNewPassword() {
        val command = ShowConfirmNewPasswordCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showConfirmNewPassword()
        }
        mViewCommands.afterApply(command)
    }

    inner class PasswordsEnteredCommand : ViewCommand<LoginWithCodeView>("passwordsEntered", AddToEndStrategy::class.java) {
        override fun apply(view: LoginWithCodeView) {
            view.passwordsEntered()
        }
    }
    override fun passwordsEntered() {
        val command = PasswordsEnteredCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.passwordsEntered()
        }
        mViewCommands.afterApply(command)
    }
    /**
     * Each codeChanged call in ENTER_CODE adds either this command or DisableNextButtonCommand,
     * and neither is removed. Six calls therefore queue six button commands, which a reattached
     * view replays in order, ending on the last.
     */
    inner class EnableNextButtonCommand : ViewCommand<LoginWithCodeView>("enableNextButton", AddToEndStrategy::class.java) {
        override fun apply(view: LoginWithCodeView) {
            view.enableNextButton()
        }
    }
    override fun enableNextButton() {
        val command = EnableNextButtonCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.enableNextButton()
        }
        mViewCommands.afterApply(command)
    }

    inner class DisableNextButtonCommand : ViewCommand<LoginWithCodeView>("disableNextButton", AddToEndStrategy::class.java) {
        override fun apply(view: LoginWithCodeView) {
            view.disableNextButton()
        }
    }
    override fun disableNextButton() {
        val command = DisableNextButtonCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.disableNextButton()
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowWorkerMainScreenCommand : ViewCommand<LoginWithCodeView>("showWorkerMainScreen", AddToEndStrategy::class.java) {
        override fun apply(view: LoginWithCodeView) {
            view.showWorkerMainScreen()
        }
    }
    override fun showWorkerMainScreen() {
        val command = ShowWorkerMainScreenCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showWorkerMainScreen()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Show and hide are both kept, so replay ends on whichever came last; a showLoading with no
     * later hideLoading leaves a replayed view loading.
     */
    inner class ShowLoadingCommand : ViewCommand<LoginWithCodeView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: LoginWithCodeView) {
            view.showLoading()
        }
    }
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showLoading()
        }
        mViewCommands.afterApply(command)
    }

    inner class HideLoadingCommand : ViewCommand<LoginWithCodeView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: LoginWithCodeView) {
            view.hideLoading()
        }
    }
    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.hideLoading()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * SkipStrategy keeps no copy, so an error sent while no view is attached, such as a request
     * finishing during recreation, is never shown.
     */
    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<LoginWithCodeView>("showError", SkipStrategy::class.java) {
        override fun apply(view: LoginWithCodeView) {
            view.showError(stringResId)
        }
    }
    override fun showError(stringResId: Int) {
        val command = ShowErrorCommand(stringResId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showError(stringResId)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Overload that takes message text; it shares the showError tag with the resource-id command
     * and is skipped the same way.
     */
    inner class ShowError1Command(val error: String) : ViewCommand<LoginWithCodeView>("showError", SkipStrategy::class.java) {
        override fun apply(view: LoginWithCodeView) {
            view.showError(error)
        }
    }
    override fun showError(error: String) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showError(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Comes through BaseMvpView, not LoginWithCodeView's own list; skipped like errors, so only a
     * view attached when it is sent shows the dialog.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<LoginWithCodeView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: LoginWithCodeView) {
            view.showUpdateAvailableDialog(message)
        }
    }
    override fun showUpdateAvailableDialog(message: String) {
        val command = ShowUpdateAvailableDialogCommand(message)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showUpdateAvailableDialog(message)
        }
        mViewCommands.afterApply(command)
    }

}
