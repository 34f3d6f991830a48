/*
 * Runs an endless flip around the Y axis in two chained halves, each driven by its own
 * ObjectAnimator on rotationY. The init block starts the first half during construction, and each
 * half's end listener starts the other. The animator field holds whichever half is running.
 * Detaching cancels it and sets the field to null, and attaching restarts only when the field is
 * null.
 */
package com.lorvitec.clevergig.shared.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * Flips itself around the Y axis while attached to a window. It starts as soon as it is
 * constructed, whichever constructor is used; detaching stops it and reattaching starts it again.
 */
class AnimatedImageView : AppCompatImageView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Holds the half that is currently running; null only after a detach, which onAttachedToWindow
     * reads as the signal to restart.
     */
    private var animator: Animator? = null

    init {
        init()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Construction has already started an animator, so a first attach does nothing; only an
        // attach after a detach starts a new cycle.
        if (animator == null) animateFirstRotate()
    }

    override fun onDetachedFromWindow() {
        // Listeners go first because cancel also fires onAnimationEnd, which would otherwise chain
        // the next half and leave an animator running after detach.
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    private fun init() {
        animateFirstRotate()
    }

    private fun animateFirstRotate() {
        animator = ObjectAnimator.ofFloat(this, "rotationY", 0f, 180f)
                .apply {
                    duration = FLIP_ANIMATION_DURATION
                    addListener(object : Animator.AnimatorListener {
                        // Ending here starts 180→360, whose end starts 0→180 again; 360 and 0 look
                        // the same, so the view turns once every 1600 ms without a visible jump.
                        override fun onAnimationEnd(animator: Animator) = animateSecondRotate()
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                }
                .also { it.start() }
    }

    private fun animateSecondRotate() {
        animator = ObjectAnimator.ofFloat(this, "rotationY", 180f, 360f)
                .apply {
                    duration = FLIP_ANIMATION_DURATION
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animator: Animator) = animateFirstRotate()
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                }
                .also { it.start() }
    }

    companion object {
        private const val FLIP_ANIMATION_DURATION = 800L
    }

}
