/*
 * Describes a document; id and file may be omitted, while photo and name must be passed.
 */
package com.lorvitec.clevergig.shared.network.models

data class Document(val id: Int? = null, val file: String? = null, val photo: String?, val name: String?)
