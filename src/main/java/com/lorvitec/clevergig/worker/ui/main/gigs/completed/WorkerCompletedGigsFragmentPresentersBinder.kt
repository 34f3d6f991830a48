/*
 * Connects WorkerCompletedGigsFragment's mPresenter field to the MVP library. getPresenterFields
 * returns a single field description. The library calls providePresenter when it needs a
 * presenter, then calls bind to write that presenter into the fragment. The LOCAL type scopes the
 * presenter to this fragment, and no tag is given.
 */
package com.lorvitec.clevergig.worker.ui.main.gigs.completed

class `WorkerCompletedGigsFragment$$PresentersBinder` :
        com.arellomobile.mvp.PresenterBinder<com.lorvitec.clevergig.worker.ui.main.gigs.completed.WorkerCompletedGigsFragment>() {
    override fun getPresenterFields() =
            arrayListOf<com.arellomobile.mvp.presenter.PresenterField<com.lorvitec.clevergig.worker.ui.main.gigs.completed.WorkerCompletedGigsFragment>>(
                    mPresenterBinder()
            )

    inner class mPresenterBinder :
            com.arellomobile.mvp.presenter.PresenterField<com.lorvitec.clevergig.worker.ui.main.gigs.completed.WorkerCompletedGigsFragment>(
                    "mPresenter", com.arellomobile.mvp.presenter.PresenterType.LOCAL, null,
                    com.lorvitec.clevergig.worker.ui.main.gigs.completed.WorkerCompletedGigsPresenter::class.java
            ) {
        override fun bind(
                target: com.lorvitec.clevergig.worker.ui.main.gigs.completed.WorkerCompletedGigsFragment,
                presenter: com.arellomobile.mvp.MvpPresenter<*>
        ) {
            // The cast expects the WorkerCompletedGigsPresenter built by providePresenter. Until
            // this runs, the fragment's lateinit mPresenter is unset.
            target.mPresenter = presenter as com.lorvitec.clevergig.worker.ui.main.gigs.completed.WorkerCompletedGigsPresenter
        }

        override fun providePresenter(
                delegated: com.lorvitec.clevergig.worker.ui.main.gigs.completed.WorkerCompletedGigsFragment
        ): com.arellomobile.mvp.MvpPresenter<*> {
            // Uses the no-argument constructor, so the presenter receives nothing from the
            // fragment passed in.
            return com.lorvitec.clevergig.worker.ui.main.gigs.completed.WorkerCompletedGigsPresenter()
        }
    }
}
