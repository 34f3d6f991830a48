package com.lorvitec.clevergig.shared.mvp.moxy

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.MvpDelegate

/**
 * An androidx Fragment that drives Moxy's MvpDelegate through its lifecycle, so presenters are
 * injected on create, get the view attached from start to stop, and are destroyed only when the
 * fragment goes away for good (not on a configuration change or a saved state).
 */
open class MvpAppCompatFragment : Fragment() {
    private var mIsStateSaved = false

    val mvpDelegate: MvpDelegate<out MvpAppCompatFragment> by lazy { MvpDelegate(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        mIsStateSaved = false
        mvpDelegate.onAttach()
    }

    override fun onResume() {
        super.onResume()
        mIsStateSaved = false
        mvpDelegate.onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mIsStateSaved = true
        mvpDelegate.onSaveInstanceState(outState)
        mvpDelegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mvpDelegate.onDetach()
        mvpDelegate.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (activity?.isFinishing == true) {
            mvpDelegate.onDestroy()
            return
        }
        if (mIsStateSaved) {
            mIsStateSaved = false
            return
        }
        var parent = parentFragment
        var anyParentIsRemoving = false
        while (!anyParentIsRemoving && parent != null) {
            anyParentIsRemoving = parent.isRemoving
            parent = parent.parentFragment
        }
        if (isRemoving || anyParentIsRemoving) {
            mvpDelegate.onDestroy()
        }
    }
}
