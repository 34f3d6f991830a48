/*
 * Sits between a presenter and the LoginWithEmailView instances attached to it. Each view method
 * wraps its call in a ViewCommand and hands it to mViewCommands, so the command's strategy can
 * record or drop it, and then forwards the call to every attached view. Each command's apply
 * repeats the same call on one view, which is how recorded commands reach a view that attaches
 * later. Skip commands are not kept, so they reach only the views attached at call time, while the
 * two loading commands use AddToEndStrategy and are queued for replay. The last five overrides
 * cover methods the interface inherits from BaseMvpView.
 */
package com.lorvitec.clevergig.shared.ui.authorize.email

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

/**
 * Implements LoginWithEmailView itself so a presenter can call it like a view; mViews and
 * mViewCommands come from MvpViewState.
 */
class `LoginWithEmailView$$State` :
        MvpViewState<LoginWithEmailView>(), LoginWithEmailView {

    /**
     * Show Enter Your Email.
     */
    override fun showEnterEmail() =
        ShowEnterEmailCommand().run {
            // beforeApply runs before the view check, so the strategy sees the command even when
            // no view is attached; under SkipStrategy such a call is simply lost.
            mViewCommands.beforeApply(this)
            // mViews is checked for null as well as emptiness; with no attached view nothing is
            // forwarded and afterApply is not called.
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.showEnterEmail() }
                // afterApply comes only after every attached view has received the call, giving
                // the strategy its second hook.
                mViewCommands.afterApply(this)
            }
        }

    /**
     * The name string identifies the command to the strategy, and the class pins SkipStrategy,
     * matching the annotation on the interface method.
     */
    inner class ShowEnterEmailCommand : ViewCommand<LoginWithEmailView>("showEnterEmail", SkipStrategy::class.java)
    {
        override fun apply(view: LoginWithEmailView)
        {
            // Used when a single view is replayed to; it makes the same call the loop above made
            // on each attached view.
            view.showEnterEmail()
        }
    }

    /**
     * Show Enter Password state.
     */
    override fun showEnterPassword() =
        ShowEnterPasswordCommand().run {
            // Same register, forward, afterApply sequence as showEnterEmail, so a view attached
            // after this call never sees the password step.
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.showEnterPassword() }
                mViewCommands.afterApply(this)
            }
        }

    inner class ShowEnterPasswordCommand : ViewCommand<LoginWithEmailView>("showEnterPassword", SkipStrategy::class.java)
    {
        override fun apply(view: LoginWithEmailView)
        {
            view.showEnterPassword()
        }
    }

    /**
     * Also skipped, so the all-fields-entered look is shown only to views attached right now.
     */
    override fun showAllFieldsEntered() =
        ShowAllFieldsEnteredCommand().run {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.showAllFieldsEntered() }
                mViewCommands.afterApply(this)
            }
        }

    inner class ShowAllFieldsEnteredCommand : ViewCommand<LoginWithEmailView>("showAllFieldsEntered", SkipStrategy::class.java)
    {
        override fun apply(view: LoginWithEmailView)
        {
            view.showAllFieldsEntered()
        }
    }

    /**
     * Neither enableNextButton nor disableNextButton is recorded, so a view attaching later keeps
     * whatever button state its own layout gives it.
     */
    override fun enableNextButton() =
        EnableNextButtonCommand().run {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.enableNextButton() }
                mViewCommands.afterApply(this)
            }
        }

    inner class EnableNextButtonCommand : ViewCommand<LoginWithEmailView>("enableNextButton", SkipStrategy::class.java)
    {
        override fun apply(view: LoginWithEmailView)
        {
            view.enableNextButton()
        }
    }

    /**
     * Mirror of enableNextButton with the opposite value; the last of the two calls wins on the
     * views attached at that moment.
     */
    override fun disableNextButton() =
        DisableNextButtonCommand().run {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.disableNextButton() }
                mViewCommands.afterApply(this)
            }
        }

    inner class DisableNextButtonCommand : ViewCommand<LoginWithEmailView>("disableNextButton", SkipStrategy::class.java)
    {
        override fun apply(view: LoginWithEmailView)
        {
            view.disableNextButton()
        }
    }

    /**
     * Show Forgot Password.
     */
    override fun showForgotPassword() =
        ShowForgotPasswordCommand().run {
            // Forwarded once and not kept, so reattaching does not reopen the forgot-password
            // step.
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.showForgotPassword() }
                mViewCommands.afterApply(this)
            }
        }

    inner class ShowForgotPasswordCommand : ViewCommand<LoginWithEmailView>("showForgotPassword", SkipStrategy::class.java)
    {
        override fun apply(view: LoginWithEmailView)
        {
            view.showForgotPassword()
        }
    }

    /**
     * Navigate to worker main screen
     */
    override fun showWorkerMainScreen() =
        ShowWorkerMainScreenCommand().run {
            // Navigation commands fire once for the views attached now and are not repeated on
            // reattach, so a recreated view does not navigate twice.
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.showWorkerMainScreen() }
                mViewCommands.afterApply(this)
            }
        }

    inner class ShowWorkerMainScreenCommand : ViewCommand<LoginWithEmailView>("showWorkerMainScreen", SkipStrategy::class.java)
    {
        override fun apply(view: LoginWithEmailView)
        {
            view.showWorkerMainScreen()
        }
    }

    /**
     * Navigate to manager main screen
     */
    override fun showManagerMainScreen() =
        ShowManagerMainScreenCommand().run {
            // Same one-shot delivery as the worker screen; which of the two is called is left to
            // the caller.
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.showManagerMainScreen() }
                mViewCommands.afterApply(this)
            }
        }

    inner class ShowManagerMainScreenCommand : ViewCommand<LoginWithEmailView>("showManagerMainScreen", SkipStrategy::class.java)
    {
        override fun apply(view: LoginWithEmailView)
        {
            view.showManagerMainScreen()
        }
    }

    /**
     * Unlike the commands above, AddToEndStrategy appends this command, so a later-attached view
     * gets it in call order. For example, showLoading then hideLoading leaves both queued, and a
     * view attaching afterwards runs show, then hide, and ends up without a loading indicator.
     */
    override fun showLoading() = ShowLoadingCommand().run {
        mViewCommands.beforeApply(this)
        if (mViews != null && !mViews.isEmpty()) {
            mViews.forEach { it.showLoading() }
            mViewCommands.afterApply(this)
        }
    }

    inner class ShowLoadingCommand
        : ViewCommand<LoginWithEmailView>("showLoading",
            AddToEndStrategy::class.java) {

        override fun apply(view: LoginWithEmailView) {

            view.showLoading()
        }
    }

    /**
     * Queued like showLoading; without this entry, a view attaching after the load finished would
     * replay only showLoading and stay stuck loading.
     */
    override fun hideLoading() = HideLoadingCommand().run {

        mViewCommands.beforeApply(this)
        if (mViews != null && !mViews.isEmpty()) {
            mViews.forEach { it.hideLoading() }
            mViewCommands.afterApply(this)
        }
    }

    inner class HideLoadingCommand
        : ViewCommand<LoginWithEmailView>("hideLoading",
            AddToEndStrategy::class.java) {

        override fun apply(view: LoginWithEmailView) {

            view.hideLoading()
        }
    }

    /**
     * Overload taking a string resource id; the id travels inside the command, so apply passes the
     * same value.
     */
    override fun showError(stringResId: Int) = ShowErrorCommand(stringResId).run {
        mViewCommands.beforeApply(this)
        if (mViews != null && !mViews.isEmpty()) {
            mViews.forEach { it.showError(stringResId) }
            mViewCommands.afterApply(this)
        }
    }

    /**
     * Both showError overloads use the name "showError"; the two command classes are told apart by
     * their type and the value they carry.
     */
    inner class ShowErrorCommand(val stringResId: Int)
        : ViewCommand<LoginWithEmailView>("showError",
            SkipStrategy::class.java) {

        override fun apply(view: LoginWithEmailView) {

            view.showError(stringResId)
        }
    }

    /**
     * String overload of showError; skipped like the resource-id one, so an error is shown only to
     * views attached when it happens.
     */
    override fun showError(error: String) = ShowError1Command(error).run {
        mViewCommands.beforeApply(this)
        if (mViews != null && !mViews.isEmpty()) {
            mViews.forEach { it.showError(error) }
            mViewCommands.afterApply(this)
        }
    }

    inner class ShowError1Command(val error: String)
        : ViewCommand<LoginWithEmailView>("showError",
            SkipStrategy::class.java) {

        override fun apply(view: LoginWithEmailView) {

            view.showError(error)
        }
    }

    /**
     * The message is stored in the command, so apply shows the same text; being skipped, the
     * dialog is not reshown on reattach.
     */
    override fun showUpdateAvailableDialog(message: String) =
            ShowUpdateAvailableDialogCommand(message).run {

        mViewCommands.beforeApply(this)
        if (mViews != null && !mViews.isEmpty()) {
            mViews.forEach { it.showUpdateAvailableDialog(message) }
            mViewCommands.afterApply(this)
        }
    }

    inner class ShowUpdateAvailableDialogCommand(val message: String)
        : ViewCommand<LoginWithEmailView>("showUpdateAvailableDialog",
            SkipStrategy::class.java) {

        override fun apply(view: LoginWithEmailView) {

            view.showUpdateAvailableDialog(message)
        }
    }
}
