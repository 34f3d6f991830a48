package com.lorvitec.clevergig.worker.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical LinearLayoutManager for the gig lists with predictive item animations turned off.
 */
class LinearLayoutManagerWithoutPredictiveAnimations(context: Context?) : LinearLayoutManager(context) {

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
