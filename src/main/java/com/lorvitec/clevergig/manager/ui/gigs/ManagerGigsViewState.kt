/*
 * Stands between a presenter and any attached ManagerGigsView screens. Each interface call is
 * wrapped in a command object and handed to mViewCommands so its strategy can keep or drop it. The
 * call is then forwarded at once to every attached view and reported back through afterApply.
 * AddToEndStrategy commands (gigs, splash, loading) are kept in order and replayed through their
 * apply methods to a view that attaches later. SkipStrategy commands (navigation, errors, the
 * update dialog) reach only the views attached at the moment of the call.
 */
package com.lorvitec.clevergig.manager.ui.gigs

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvitec.clevergig.shared.network.models.Gig

class `ManagerGigsView$$State` : MvpViewState<ManagerGigsView>(), ManagerGigsView {

    override fun showGigs(gigs: List<Gig>) {

        val command = ShowGigsCommand(gigs)

        // Recording comes before the view check, so a kept command is stored even when no screen
        // is attached and can be replayed later. A SkipStrategy command issued at that time is
        // simply lost.
        mViewCommands.beforeApply(command)
        // With no view attached the method returns here, so afterApply runs only for calls that
        // reached at least one view.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showGigs(gigs)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each showGigs call adds another entry rather than replacing the last. After three calls with
     * lists A, B and C, a newly attached view receives showGigs(A), showGigs(B) and showGigs(C) in
     * that order and ends on C.
     */
    inner class ShowGigsCommand(val gigs: List<Gig>) : ViewCommand<ManagerGigsView>("showGigs", AddToEndStrategy::class.java) {
        /**
         * Replay passes the list reference captured at call time, so the view gets the same List
         * object the presenter gave.
         */
        override fun apply(view: ManagerGigsView) {
            view.showGigs(gigs)
        }
    }

    override fun openGigDetail(requestCode: Int, gigId: Int) {

        val command = OpenGigDetailCommand(requestCode, gigId)

        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.openGigDetail(requestCode, gigId)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Uses SkipStrategy, so the detail screen is opened only by views attached at call time and is
     * not opened again when a view attaches later.
     */
    inner class OpenGigDetailCommand(val requestCode: Int, val gigId: Int) : ViewCommand<ManagerGigsView>("openGigDetail", SkipStrategy::class.java) {
        override fun apply(view: ManagerGigsView) {
            view.openGigDetail(requestCode, gigId)
        }
    }

    override fun openCreateGig(requestCode: Int) {

        val command = OpenCreateGigCommand(requestCode)

        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.openCreateGig(requestCode)
        }
        mViewCommands.afterApply(command)
    }

    inner class OpenCreateGigCommand(val requestCode: Int) : ViewCommand<ManagerGigsView>("openCreateGig", SkipStrategy::class.java) {
        override fun apply(view: ManagerGigsView) {
            view.openCreateGig(requestCode)
        }
    }

    /**
     * Forwards all sixteen values unchanged and in the same order, both in the loop and through
     * OpenFiltersCommand.apply. Several neighbouring parameters share a type (String?, IntArray?,
     * Array<String>?), so a swap in argument order would still compile and hand the wrong filter
     * to the view.
     */
    override fun openFilters(requestCode: Int, startDate: String?, finishDate: String?, organizationsIds: IntArray?, locationIds: IntArray?, roleIds: IntArray?, workerIds: IntArray?, statuses: Array<String>?, organizationTitle: String?, roleTitle: String?, locationTitle: String?, statusTitle: String?, selectedWorkersSize: Int?, selectedWorkersFullNames: Array<String>?, selectedWorkersColors: Array<String>?, selectedWorkersPhotos: Array<String>?) {

        val command = OpenFiltersCommand(requestCode, startDate, finishDate, organizationsIds, locationIds, roleIds, workerIds, statuses, organizationTitle, roleTitle, locationTitle, statusTitle, selectedWorkersSize, selectedWorkersFullNames, selectedWorkersColors, selectedWorkersPhotos)

        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.openFilters(requestCode, startDate, finishDate, organizationsIds, locationIds, roleIds, workerIds, statuses, organizationTitle, roleTitle, locationTitle, statusTitle, selectedWorkersSize, selectedWorkersFullNames, selectedWorkersColors, selectedWorkersPhotos)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The arrays are held by reference, not copied. Changing one after the call changes what the
     * command holds.
     */
    inner class OpenFiltersCommand(val requestCode: Int, val startDate: String?, val finishDate: String?, val organizationsIds: IntArray?, val locationIds: IntArray?, val roleIds: IntArray?, val workerIds: IntArray?, val statuses: Array<String>?, val organizationTitle: String?, val roleTitle: String?, val locationTitle: String?, val statusTitle: String?, val selectedWorkersSize: Int?, val selectedWorkersFullNames: Array<String>?, val selectedWorkersColors: Array<String>?, val selectedWorkersPhotos: Array<String>?) : ViewCommand<ManagerGigsView>("openFilters", SkipStrategy::class.java) {
        override fun apply(view: ManagerGigsView) {
            view.openFilters(requestCode, startDate, finishDate, organizationsIds, locationIds, roleIds, workerIds, statuses, organizationTitle, roleTitle, locationTitle, statusTitle, selectedWorkersSize, selectedWorkersFullNames, selectedWorkersColors, selectedWorkersPhotos)
        }
    }

    override fun showSplashScreen() {

        val command = ShowSplashScreenCommand()

        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showSplashScreen()
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowSplashScreenCommand : ViewCommand<ManagerGigsView>("showSplashScreen", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigsView) {
            view.showSplashScreen()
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

    /**
     * Both loading commands use AddToEndStrategy, so a showLoading followed by hideLoading is
     * replayed as both, in order. A view attaching afterwards therefore shows and then hides the
     * indicator, ending with it hidden.
     */
    inner class ShowLoadingCommand : ViewCommand<ManagerGigsView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigsView) {
            view.showLoading()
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

    inner class HideLoadingCommand : ViewCommand<ManagerGigsView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ManagerGigsView) {
            view.hideLoading()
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
     * Both showError overloads share the tag "showError". Only the command class, ShowErrorCommand
     * versus ShowError1Command, separates the resource-id form from the text form.
     */
    inner class ShowErrorCommand(val stringResId: Int) : ViewCommand<ManagerGigsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ManagerGigsView) {
            view.showError(stringResId)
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
     * Skipped like the resource-id form, so an error raised while no view is attached is never
     * shown later.
     */
    inner class ShowError1Command(val error: String) : ViewCommand<ManagerGigsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ManagerGigsView) {
            view.showError(error)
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

    /**
     * Uses SkipStrategy, so the update dialog appears only on views attached when it is requested.
     */
    inner class ShowUpdateAvailableDialogCommand(val message: String) : ViewCommand<ManagerGigsView>("showUpdateAvailableDialog", SkipStrategy::class.java) {
        override fun apply(view: ManagerGigsView) {
            view.showUpdateAvailableDialog(message)
        }
    }
}
