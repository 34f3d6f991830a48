/*
 * Stands between the presenter and the attached LoginView instances. Each method wraps its call in
 * a command and lets the command queue see it first. It then forwards the call to every attached
 * view and reports the command as applied. All three commands use SkipStrategy, so the queue keeps
 * none of them for views that attach afterwards.
 */
package com.lorvitec.clevergig.shared.ui.authorize

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

public class `LoginView$$State` : MvpViewState<LoginView>(), LoginView {
    
    override fun showLoginWithEmail() {
        val command = ShowLoginWithEmailCommand()
        mViewCommands.beforeApply(command)
        
        // With no view attached, the method returns before afterApply, so the navigation is
        // dropped rather than delivered later.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        
        for (view in mViews) {
            view.showLoginWithEmail()
        }
        
        // Runs only after every attached view has received the call.
        mViewCommands.afterApply(command)
    }
    
    override fun showLoginWithCode() {
        val command = ShowLoginWithCodeCommand()
        mViewCommands.beforeApply(command)
        
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        
        for (view in mViews) {
            view.showLoginWithCode()
        }
        
        mViewCommands.afterApply(command)
    }
    
    override fun showPrivacyStatement() {
        val command = ShowPrivacyStatementCommand()
        mViewCommands.beforeApply(command)
        
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        
        for (view in mViews) {
            view.showPrivacyStatement()
        }
        
        mViewCommands.afterApply(command)
    }
    
    /**
     * Each command carries the method name and strategy that the queue uses to decide whether to
     * keep or replay it. Its apply method calls the matching view method again.
     */
    public inner class ShowLoginWithEmailCommand : ViewCommand<LoginView>(
            "showLoginWithEmail",
            SkipStrategy::class.java
    ) {
        
        override fun apply(mvpView: LoginView) {
            mvpView.showLoginWithEmail()
        }
    }
    
    public inner class ShowLoginWithCodeCommand : ViewCommand<LoginView>(
            "showLoginWithCode",
            SkipStrategy::class.java
    ) {
        
        override fun apply(mvpView: LoginView) {
            mvpView.showLoginWithCode()
        }
    }
    
    public inner class ShowPrivacyStatementCommand : ViewCommand<LoginView>(
            "showPrivacyStatement",
            SkipStrategy::class.java
    ) {
        
        override fun apply(mvpView: LoginView) {
            mvpView.showPrivacyStatement()
        }
    }
}
