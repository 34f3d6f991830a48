/*
 * Stands between the presenter and any attached WorkerGigsView. Each call wraps its arguments in a
 * command object, passes it through mViewCommands so the command's strategy decides whether to
 * keep it, and then runs it on every attached view. Kept commands are replayed when a view
 * attaches again, so a recreated screen gets back its tab, loading and filter state. SkipStrategy
 * commands are kept for no view, so they reach only views attached at the moment of the call.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs

import android.content.Intent
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

/**
 * Implements the whole view interface, including showLoading, hideLoading, showError and
 * showUpdateAvailableDialog from BaseMvpView. The presenter should call this object rather than a
 * view directly.
 */
class `WorkerGigsView$$State`: MvpViewState<WorkerGigsView>(), WorkerGigsView {

    override fun openFilters(requestCode: Int, startAt: String?, finishAt: String?, organizationIds: IntArray?, organizationTitle: String?, agenciesIds: IntArray?, agenciesTitle: String?, roleIds: IntArray?, roleTitle: String?) {
        val command = OpenFiltersCommand(requestCode, startAt, finishAt, organizationIds, organizationTitle, agenciesIds, agenciesTitle, roleIds, roleTitle)
        // SkipStrategy keeps nothing, so the filter screen opens only on a view attached now and
        // is not opened again on the next attach.
        mViewCommands.beforeApply(command)

        // With no attached view, the call stops after beforeApply. An AddToEndStrategy command
        // then waits in the queue for the next attach, while a SkipStrategy command is lost.
        if (mViews != null && !mViews.isEmpty()) {
            mViews.forEach { view -> view.openFilters(requestCode, startAt, finishAt, organizationIds, organizationTitle, agenciesIds, agenciesTitle, roleIds, roleTitle) }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * Holds every filter argument so apply can repeat the exact call. The two IntArray fields hold
     * the caller's arrays, so later changes to those arrays show up here.
     */
    inner class OpenFiltersCommand(val requestCode: Int, val startAt: String?, val finishAt: String?, val organizationIds: IntArray?, val organizationTitle: String?, val agenciesIds: IntArray?, val agenciesTitle: String?, val roleIds: IntArray?, val roleTitle: String?)
        : ViewCommand<WorkerGigsView>("openFilters", SkipStrategy::class.java) {
        override fun apply(view: WorkerGigsView) {
            view.openFilters(requestCode, startAt, finishAt, organizationIds, organizationTitle, agenciesIds, agenciesTitle, roleIds, roleTitle)
        }
    }

    /**
     * Under AddToEndStrategy each delivery is queued, so a view that attaches later gets every
     * delivery so far, replayed in call order.
     */
    override fun deliverFiltersToFragments(requestCode: Int, resultCode: Int, data: Intent?) {
        val command = DeliverFiltersToFragmentsCommand(requestCode, resultCode, data)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews.forEach { view -> view.deliverFiltersToFragments(requestCode, resultCode, data) }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * The string passed to ViewCommand is the command's tag, which strategies can use to tell
     * commands apart.
     */
    inner class DeliverFiltersToFragmentsCommand(val requestCode: Int, val resultCode: Int, val data: Intent?)
        : ViewCommand<WorkerGigsView>("deliverFiltersToFragments", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerGigsView) {
            view.deliverFiltersToFragments(requestCode, resultCode, data)
        }
    }

    /**
     * The three tab commands are all appended, so on reattach the last one replayed decides the
     * selected tab. For example, open then completed leaves the completed tab shown.
     */
    override fun showCompletedGigsTab() {
        val command = ShowCompletedGigsTabCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews.forEach { view -> view.showCompletedGigsTab()  }
            mViewCommands.afterApply(command);
        }
    }

    inner class ShowCompletedGigsTabCommand : ViewCommand<WorkerGigsView>("showCompletedGigsTab", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerGigsView) {
            view.showCompletedGigsTab()
        }
    }

    override fun showAcceptedGigsTab() {
        val command = ShowAcceptedGigsTabCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews.forEach { view -> view.showAcceptedGigsTab()  }
            mViewCommands.afterApply(command);
        }
    }

    inner class ShowAcceptedGigsTabCommand : ViewCommand<WorkerGigsView>("showAcceptedGigsTab", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerGigsView) {
            view.showAcceptedGigsTab()
        }
    }

    override fun showOpenGigsTab() {
        val command = ShowOpenGigsTabCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews.forEach { view -> view.showOpenGigsTab()  }
            mViewCommands.afterApply(command);
        }
    }

    inner class ShowOpenGigsTabCommand : ViewCommand<WorkerGigsView>("showOpenGigsTab", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerGigsView) {
            view.showOpenGigsTab()
        }
    }

    /**
     * showLoading and hideLoading are both appended, so a replay runs them in their original order
     * and the spinner ends in the state of the last call.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews.forEach { view -> view.showLoading() }
            mViewCommands.afterApply(command);
        }
    }

    inner class ShowLoadingCommand : ViewCommand<WorkerGigsView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerGigsView) {
            view.showLoading()
        }
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews.forEach { view -> view.hideLoading()  }
            mViewCommands.afterApply(command);
        }
    }

    inner class HideLoadingCommand : ViewCommand<WorkerGigsView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: WorkerGigsView) {
            view.hideLoading()
        }
    }

    override fun showError(stringResId: Int) {
        val command = ShowErrorCommand(stringResId)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews.forEach { view -> view.showError(stringResId) }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * Errors use SkipStrategy, so a message is shown once to the views attached now and is not
     * repeated after a rotation or reattach.
     */
    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<WorkerGigsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerGigsView) {
            view.showError(stringResId)
        }
    }

    override fun showError(error: String) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews.forEach { view -> view.showError(error) }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * The class name needs a suffix because it handles the String overload of showError, but its
     * tag is the same "showError" as the resource-id version.
     */
    inner class ShowError1Command(val error: String) : ViewCommand<WorkerGigsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: WorkerGigsView) {
            view.showError(error)
        }
    }

    override fun showUpdateAvailableDialog(message: String) {
        val command = ShowUpdateAvailableDialogCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            mViews.forEach { view -> view.showUpdateAvailableDialog(message) }
            mViewCommands.afterApply(command);
        }
    }

    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<WorkerGigsView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: WorkerGigsView) {
            view.showUpdateAvailableDialog(message)
        }
    }

}
