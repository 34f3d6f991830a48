package com.lorvitec.clevergig.worker.ui.main.gigs.detail.data

/**
 * A gig document shown in the detail screen: its name and the url of its file.
 */
data class Attachment(val name: String, val url: String)
