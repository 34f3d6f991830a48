/*
 * Maps classes to the objects Moxy needs while the app runs, using three static maps that the
 * static block fills once and no shown method writes to afterwards. Presenter classes map to
 * view-state providers. View classes, meaning activities and fragments, map to presenter binders.
 * Strategy classes map to one strategy instance each. getViewState asks the matching provider for
 * a state on every call, getPresenterBinders climbs the superclass chain of a view class and
 * collects each binder it finds, and getStrategy returns the stored instance; each lookup compares
 * Class objects exactly, so an unlisted class yields null rather than an error.
 */
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Written by hand in place of the class moxy-compiler generates: the registry of the project's
 * own $$ViewStateProvider and $$PresentersBinder classes and of the state strategies their
 * commands use. MvpPresenter asks it for a presenter's view state, MvpProcessor for the binders of
 * a view class, ViewCommands for a strategy instance.
 */
public final class MoxyReflector {

    /**
     * Keyed by presenter class. The provider object is stored once and reused, but getViewState
     * calls it on every lookup, so whether a presenter gets a fresh state depends on that
     * provider; the LoginPresenter one builds a new LoginView$$State each time.
     */
    private static final Map<Class<?>, ViewStateProvider> sViewStateProviders = new HashMap<>();
    /**
     * Keyed by view class, not by presenter class. getPresenterBinders checks this map once for
     * every class in a superclass chain, so a binder stored under a base view class would also be
     * returned for each of its subclasses.
     */
    private static final Map<Class<?>, PresenterBinder<?>> sPresenterBinders = new HashMap<>();
    /**
     * Keyed by strategy class, holding a single instance per class; getStrategy hands that same
     * object to every caller, so any state a strategy keeps is shared by all views that use it.
     */
    private static final Map<Class<?>, Object> sStrategies = new HashMap<>();

    static {
        // A HashMap keeps no order, so the order of these puts does not matter, and a second put
        // for the same class would replace the first provider without any warning. getViewState
        // looks up only the exact runtime class and never walks superclasses, so a subclass of a
        // listed presenter gets null unless it is listed too.
        sViewStateProviders.put(com.lorvitec.clevergig.shared.ui.authorize.email.forgotpassword.ForgotPasswordPresenter.class, new com.lorvitec.clevergig.shared.ui.authorize.email.forgotpassword.ForgotPasswordPresenter$$ViewStateProvider());
        // The provider for LoginPresenter, which is marked @InjectViewState, returns a new
        // LoginView$$State from every getViewState call, so two LoginPresenter instances never
        // share one state object.
        sViewStateProviders.put(com.lorvitec.clevergig.shared.ui.authorize.LoginPresenter.class, new com.lorvitec.clevergig.shared.ui.authorize.LoginPresenter$$ViewStateProvider());
        // Presenters from different packages share one map; only the Class object matters as the
        // key, not the package it lives in.
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.auth.LoginWithCodePresenter.class, new com.lorvitec.clevergig.worker.ui.auth.LoginWithCodePresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.shared.ui.authorize.email.LoginWithEmailPresenter.class, new com.lorvitec.clevergig.shared.ui.authorize.email.LoginWithEmailPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.manager.ui.gigs.create.ManagerCreateGigPresenter.class, new com.lorvitec.clevergig.manager.ui.gigs.create.ManagerCreateGigPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.manager.ui.gigs.edit.ManagerEditGigPresenter.class, new com.lorvitec.clevergig.manager.ui.gigs.edit.ManagerEditGigPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.manager.ui.gigs.filter.ManagerFilterPresenter.class, new com.lorvitec.clevergig.manager.ui.gigs.filter.ManagerFilterPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.manager.ui.gigs.detail.ManagerGigDetailPresenter.class, new com.lorvitec.clevergig.manager.ui.gigs.detail.ManagerGigDetailPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.manager.ui.gigs.ManagerGigsPresenter.class, new com.lorvitec.clevergig.manager.ui.gigs.ManagerGigsPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.manager.ui.ManagerMainActivityPresenter.class, new com.lorvitec.clevergig.manager.ui.ManagerMainActivityPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.manager.ui.gigs.select.location.ManagerSelectLocationPresenter.class, new com.lorvitec.clevergig.manager.ui.gigs.select.location.ManagerSelectLocationPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.manager.ui.gigs.select.organization.ManagerSelectOrganizationsPresenter.class, new com.lorvitec.clevergig.manager.ui.gigs.select.organization.ManagerSelectOrganizationsPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.manager.ui.gigs.select.role.ManagerSelectRolePresenter.class, new com.lorvitec.clevergig.manager.ui.gigs.select.role.ManagerSelectRolePresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.manager.ui.gigs.select.status.ManagerSelectStatusPresenter.class, new com.lorvitec.clevergig.manager.ui.gigs.select.status.ManagerSelectStatusPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.manager.ui.gigs.select.workers.ManagerSelectWorkersPresenter.class, new com.lorvitec.clevergig.manager.ui.gigs.select.workers.ManagerSelectWorkersPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.shared.ui.splashscreen.SplashScreenPresenter.class, new com.lorvitec.clevergig.shared.ui.splashscreen.SplashScreenPresenter$$ViewStateProvider());
        // Each presenter needs its own entry here even when its screen is reached from another
        // listed screen, because a lookup never falls back to a related class.
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.main.agenda.timeoff.TimeOffPresenter.class, new com.lorvitec.clevergig.worker.ui.main.agenda.timeoff.TimeOffPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.main.gigs.accepted.WorkerAcceptedGigsPresenter.class, new com.lorvitec.clevergig.worker.ui.main.gigs.accepted.WorkerAcceptedGigsPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.main.agencies.WorkerAgenciesPresenter.class, new com.lorvitec.clevergig.worker.ui.main.agencies.WorkerAgenciesPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.main.agencies.agency.WorkerAgencyPresenter.class, new com.lorvitec.clevergig.worker.ui.main.agencies.agency.WorkerAgencyPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.main.agenda.WorkerAgendaPresenter.class, new com.lorvitec.clevergig.worker.ui.main.agenda.WorkerAgendaPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.main.gigs.applied.WorkerAppliedGigsPresenter.class, new com.lorvitec.clevergig.worker.ui.main.gigs.applied.WorkerAppliedGigsPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.main.gigs.completed.WorkerCompletedGigsPresenter.class, new com.lorvitec.clevergig.worker.ui.main.gigs.completed.WorkerCompletedGigsPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.main.gigs.filter.WorkerFilterPresenter.class, new com.lorvitec.clevergig.worker.ui.main.gigs.filter.WorkerFilterPresenter$$ViewStateProvider());
        // WorkerGigDetailPresenter gets its view state from this entry, while
        // WorkerGigDetailActivity, which holds that presenter in an @InjectPresenter field, is
        // listed separately in the binder block below; the screen needs both entries.
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.main.gigs.detail.WorkerGigDetailPresenter.class, new com.lorvitec.clevergig.worker.ui.main.gigs.detail.WorkerGigDetailPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsPresenter.class, new com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.main.WorkerMainActivityPresenter.class, new com.lorvitec.clevergig.worker.ui.main.WorkerMainActivityPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.main.gigs.open.WorkerOpenGigsPresenter.class, new com.lorvitec.clevergig.worker.ui.main.gigs.open.WorkerOpenGigsPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.main.profile.WorkerProfilePresenter.class, new com.lorvitec.clevergig.worker.ui.main.profile.WorkerProfilePresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.agencies.WorkerSelectAgenciesPresenter.class, new com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.agencies.WorkerSelectAgenciesPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.organizations.WorkerSelectOrganizationsPresenter.class, new com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.organizations.WorkerSelectOrganizationsPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.roles.WorkerSelectRolePresenter.class, new com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.roles.WorkerSelectRolePresenter$$ViewStateProvider());
        sViewStateProviders.put(com.lorvitec.clevergig.worker.ui.main.agenda.upcoming.WorkerUpcomingGigsPresenter.class, new com.lorvitec.clevergig.worker.ui.main.agenda.upcoming.WorkerUpcomingGigsPresenter$$ViewStateProvider());

        // Binders are keyed by the class that hosts the @InjectPresenter fields. A view class
        // missing from this block, and whose superclasses are also missing, gets null from
        // getPresenterBinders only after the whole chain up to Object has been checked.
        sPresenterBinders.put(com.lorvitec.clevergig.shared.ui.authorize.email.forgotpassword.ForgotPasswordFragment.class, new com.lorvitec.clevergig.shared.ui.authorize.email.forgotpassword.ForgotPasswordFragment$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.shared.ui.authorize.LoginFragment.class, new com.lorvitec.clevergig.shared.ui.authorize.LoginFragment$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.auth.LoginWithCodeFragment.class, new com.lorvitec.clevergig.worker.ui.auth.LoginWithCodeFragment$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.shared.ui.authorize.email.LoginWithEmailFragment.class, new com.lorvitec.clevergig.shared.ui.authorize.email.LoginWithEmailFragment$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.manager.ui.gigs.create.ManagerCreateGigActivity.class, new com.lorvitec.clevergig.manager.ui.gigs.create.ManagerCreateGigActivity$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.manager.ui.gigs.edit.ManagerEditGigActivity.class, new com.lorvitec.clevergig.manager.ui.gigs.edit.ManagerEditGigActivity$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.manager.ui.gigs.filter.ManagerFilterActivity.class, new com.lorvitec.clevergig.manager.ui.gigs.filter.ManagerFilterActivity$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.manager.ui.gigs.detail.ManagerGigDetailActivity.class, new com.lorvitec.clevergig.manager.ui.gigs.detail.ManagerGigDetailActivity$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.manager.ui.gigs.ManagerGigsFragment.class, new com.lorvitec.clevergig.manager.ui.gigs.ManagerGigsFragment$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.manager.ui.ManagerMainActivity.class, new com.lorvitec.clevergig.manager.ui.ManagerMainActivity$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.manager.ui.gigs.select.location.ManagerSelectLocationActivity.class, new com.lorvitec.clevergig.manager.ui.gigs.select.location.ManagerSelectLocationActivity$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.manager.ui.gigs.select.organization.ManagerSelectOrganizationsActivity.class, new com.lorvitec.clevergig.manager.ui.gigs.select.organization.ManagerSelectOrganizationsActivity$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.manager.ui.gigs.select.role.ManagerSelectRoleActivity.class, new com.lorvitec.clevergig.manager.ui.gigs.select.role.ManagerSelectRoleActivity$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.manager.ui.gigs.select.status.ManagerSelectStatusActivity.class, new com.lorvitec.clevergig.manager.ui.gigs.select.status.ManagerSelectStatusActivity$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.manager.ui.gigs.select.workers.ManagerSelectWorkersActivity.class, new com.lorvitec.clevergig.manager.ui.gigs.select.workers.ManagerSelectWorkersActivity$$PresentersBinder());
        // SplashScreenFragment is listed, but SplashScreenActivity, which hosts it, is not; that
        // activity extends AppCompatActivity directly and declares no presenter fields, so a
        // lookup for it walks up to Object and returns null.
        sPresenterBinders.put(com.lorvitec.clevergig.shared.ui.splashscreen.SplashScreenFragment.class, new com.lorvitec.clevergig.shared.ui.splashscreen.SplashScreenFragment$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.main.agenda.timeoff.TimeOffActivity.class, new com.lorvitec.clevergig.worker.ui.main.agenda.timeoff.TimeOffActivity$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.main.gigs.accepted.WorkerAcceptedGigsFragment.class, new com.lorvitec.clevergig.worker.ui.main.gigs.accepted.WorkerAcceptedGigsFragment$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.main.agencies.WorkerAgenciesFragment.class, new com.lorvitec.clevergig.worker.ui.main.agencies.WorkerAgenciesFragment$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.main.agencies.agency.WorkerAgencyFragment.class, new com.lorvitec.clevergig.worker.ui.main.agencies.agency.WorkerAgencyFragment$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.main.agenda.WorkerAgendaFragment.class, new com.lorvitec.clevergig.worker.ui.main.agenda.WorkerAgendaFragment$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.main.gigs.applied.WorkerAppliedGigsFragment.class, new com.lorvitec.clevergig.worker.ui.main.gigs.applied.WorkerAppliedGigsFragment$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.main.gigs.completed.WorkerCompletedGigsFragment.class, new com.lorvitec.clevergig.worker.ui.main.gigs.completed.WorkerCompletedGigsFragment$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.main.gigs.filter.WorkerFilterActivity.class, new com.lorvitec.clevergig.worker.ui.main.gigs.filter.WorkerFilterActivity$$PresentersBinder());
        // WorkerGigDetailActivity extends BaseMvpActivity, which extends MvpAppCompatActivity, and
        // neither of those is a key here, so the superclass walk for this activity ends with this
        // one binder in the list.
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.main.gigs.detail.WorkerGigDetailActivity.class, new com.lorvitec.clevergig.worker.ui.main.gigs.detail.WorkerGigDetailActivity$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsFragment.class, new com.lorvitec.clevergig.worker.ui.main.gigs.WorkerGigsFragment$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity.class, new com.lorvitec.clevergig.worker.ui.main.WorkerMainActivity$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.main.gigs.open.WorkerOpenGigsFragment.class, new com.lorvitec.clevergig.worker.ui.main.gigs.open.WorkerOpenGigsFragment$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.main.profile.WorkerProfileFragment.class, new com.lorvitec.clevergig.worker.ui.main.profile.WorkerProfileFragment$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.agencies.WorkerSelectAgenciesActivity.class, new com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.agencies.WorkerSelectAgenciesActivity$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.organizations.WorkerSelectOrganizationsActivity.class, new com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.organizations.WorkerSelectOrganizationsActivity$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.roles.WorkerSelectRoleActivity.class, new com.lorvitec.clevergig.worker.ui.main.gigs.filter.select.roles.WorkerSelectRoleActivity$$PresentersBinder());
        sPresenterBinders.put(com.lorvitec.clevergig.worker.ui.main.agenda.upcoming.WorkerUpcomingGigsActivity.class, new com.lorvitec.clevergig.worker.ui.main.agenda.upcoming.WorkerUpcomingGigsActivity$$PresentersBinder());

        // Only these two strategy classes are registered, so getStrategy returns null for any
        // other strategy class a view command might name.
        sStrategies.put(AddToEndStrategy.class, new AddToEndStrategy());
        // A single SkipStrategy object serves every view that asks for this class.
        sStrategies.put(SkipStrategy.class, new SkipStrategy());
    }

    /**
     * A new view state for the presenter class, or null when it has no @InjectViewState provider.
     */
    public static Object getViewState(Class<?> presenterClass) {
        // HashMap.get accepts a null key, so both a null presenterClass and an unlisted class lead
        // to a null provider here rather than an exception.
        ViewStateProvider provider = sViewStateProviders.get(presenterClass);
        // The provider is only called once a match is found, so an unlisted presenter class costs
        // one map lookup and creates nothing.
        return provider == null ? null : provider.getViewState();
    }

    /**
     * The binders of the class and of its superclasses that hold @InjectPresenter fields, or null
     * when there are none (MvpProcessor then asks for the superclass).
     */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        // A new list is built on every call, so callers never share one list between lookups and
        // can change the one they get.
        List<Object> binders = new ArrayList<>();
        // Steps from the given class through getSuperclass until the result is null past Object,
        // with one map lookup at each step. A null delegated skips the loop entirely, so the
        // method returns null.
        for (Class<?> c = delegated; c != null; c = c.getSuperclass()) {
            // Both the class itself and each of its ancestors are looked up, so a binder
            // registered for a base class is picked up for every subclass.
            PresenterBinder<?> binder = sPresenterBinders.get(c);
            // Binders are appended from the subclass toward Object, so the first element belongs
            // to the most derived registered class.
            if (binder != null) binders.add(binder);
        }
        // An empty result becomes null rather than an empty list, so callers have to test for null
        // and not for emptiness.
        return binders.isEmpty() ? null : binders;
    }

    /**
     * Returns the one instance stored by the static block, or null for a class that was never
     * registered; a null argument also yields null.
     */
    public static Object getStrategy(Class<?> strategyClass) {
        return sStrategies.get(strategyClass);
    }
}
