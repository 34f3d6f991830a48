/*
 * Makes an image view spin endlessly around its vertical axis by chaining two 180° half-turns,
 * each of which starts the other when it ends. flipAnimator holds the half that was started last,
 * so detaching can stop the chain and a later attach can see the null and restart it. Playback
 * first begins in the constructor and begins again on re-attach after a detach.
 */
package com.lorvitec.clevergig.worker.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class AnimatingImageView : AppCompatImageView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    private var flipAnimator: Animator? = null

    private fun init() {
        animateFirstRotate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // After a detach the field is null, so re-attaching restarts the spin from 0°. On the
        // first attach, the animator started in the constructor is still stored and is left
        // running.
        if (flipAnimator == null) animateFirstRotate()
    }

    override fun onDetachedFromWindow() {
        // The listeners are removed before cancel because a cancelled animator still delivers
        // onAnimationEnd. That callback would otherwise start the next half-turn and store it in
        // the field again.
        flipAnimator?.removeAllListeners()
        flipAnimator?.cancel()
        flipAnimator = null
        super.onDetachedFromWindow()
    }

    /**
     * First half-turn, 0° to 180° around the vertical axis; its end starts the second half, which
     * in turn restarts this one, so the flip repeats until the view is detached.
     */
    private fun animateFirstRotate() {
        val anim = ObjectAnimator.ofFloat(
            this,
            "rotationY",
            0.0f,
            180f
        )
        anim.duration = FLIP_ANIMATION_DURATION
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                animateSecondRotate()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        flipAnimator = anim
        anim.start()
    }

    private fun animateSecondRotate() {
        val anim = ObjectAnimator.ofFloat(
            this,
            "rotationY",
            180.0f,
            360f
        )
        anim.duration = FLIP_ANIMATION_DURATION
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Ending at 360° and restarting at 0° gives the same orientation, so the loop shows no
            // visible jump.
            override fun onAnimationEnd(animation: Animator) {
                animateFirstRotate()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        flipAnimator = anim
        anim.start()
    }

    companion object {
        /**
         * This is per half-turn, so one full 360° spin takes 1600 ms.
         */
        private const val FLIP_ANIMATION_DURATION = 800L // in ms
    }
}
