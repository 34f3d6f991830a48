package com.lorvitec.clevergig.shared.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * Flips itself around the Y axis without stopping. It starts as soon as it is constructed,
 * whichever constructor is used.
 */
class AnimatedImageView : AppCompatImageView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        init()
    }

    private fun init() {
        animateFirstRotate()
    }

    /**
     * First half-turn goes from 0 to 180 degrees in 800 ms. Its end starts the second half, and
     * that one's end starts this again. A full turn takes 1600 ms, and the loop never ends on its
     * own.
     */
    private fun animateFirstRotate() {
        ObjectAnimator.ofFloat(this, "rotationY", 0f, 180f)
                .apply {
                    duration = FLIP_ANIMATION_DURATION
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animator: Animator) = animateSecondRotate()
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                }
                .start()
    }

    private fun animateSecondRotate() {
        // Ending at 360 looks the same as 0, so restarting from 0 shows no jump.
        ObjectAnimator.ofFloat(this, "rotationY", 180f, 360f)
                .apply {
                    duration = FLIP_ANIMATION_DURATION
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animator: Animator) = animateFirstRotate()
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                }
                .start()
    }

    companion object {
        private const val FLIP_ANIMATION_DURATION = 800L
    }

}
