package com.lorvitec.clevergig.worker.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Turns off predictive item animations, which fail when a list is replaced through DiffUtil while
 * the load-more row comes and goes.
 */
class LinearLayoutManagerWithoutPredictiveAnimations(context: Context?) : LinearLayoutManager(context) {

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
