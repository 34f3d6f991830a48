package com.lorvitec.clevergig.worker.widget

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.CustomGigAttribute
import com.wearebrain.ake.resources.getPx

class ShowCustomAttributesView : LinearLayout {

    private val textarea = ArrayList<CustomGigAttribute>()
    private val select = ArrayList<CustomGigAttribute>()
    private val multiselect = ArrayList<CustomGigAttribute>()
    private val checkbox = ArrayList<CustomGigAttribute>()

    constructor(context: Context) : super(context) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
    }

    /**
     * Replaces everything shown. Attributes are grouped as textarea, select, multiselect,
     * checkbox, keeping input order within a group. An attribute with none of these flags is not
     * shown, and only the first matching flag counts.
     */
    fun setAttributes(attributes: List<CustomGigAttribute>, showPrivateAttributes: Boolean) {
        removeAllViews()

        // The lists are reused between calls, so they are emptied before regrouping.
        textarea.clear()
        select.clear()
        multiselect.clear()
        checkbox.clear()

        attributes.forEach { customAttribute ->
            when {
                customAttribute.custom_attribute.isTextArea() -> textarea.add(customAttribute)
                customAttribute.custom_attribute.isSelect() -> select.add(customAttribute)
                customAttribute.custom_attribute.isMultiSelect() -> multiselect.add(customAttribute)
                customAttribute.custom_attribute.isCheckBox() -> checkbox.add(customAttribute)
            }
        }

        textarea.forEach { proceedAttribute(it, showPrivateAttributes) }
        select.forEach { proceedAttribute(it, showPrivateAttributes) }
        multiselect.forEach { proceedAttribute(it, showPrivateAttributes) }
        checkbox.forEach { proceedAttribute(it, showPrivateAttributes) }
    }

    /**
     * Appends below the current views instead of replacing them, using the same grouping and order
     * as setAttributes.
     */
    fun addOrganizationsAttributes(attributes: List<CustomGigAttribute>, showPrivateAttributes: Boolean) {
        textarea.clear()
        select.clear()
        multiselect.clear()
        checkbox.clear()

        attributes.forEach { customAttribute ->
            when {
                customAttribute.custom_attribute.isTextArea() -> textarea.add(customAttribute)
                customAttribute.custom_attribute.isSelect() -> select.add(customAttribute)
                customAttribute.custom_attribute.isMultiSelect() -> multiselect.add(customAttribute)
                customAttribute.custom_attribute.isCheckBox() -> checkbox.add(customAttribute)
            }
        }

        textarea.forEach { proceedAttribute(it, showPrivateAttributes) }
        select.forEach { proceedAttribute(it, showPrivateAttributes) }
        multiselect.forEach { proceedAttribute(it, showPrivateAttributes) }
        checkbox.forEach { proceedAttribute(it, showPrivateAttributes) }
    }

    private fun proceedAttribute(customAttribute: CustomGigAttribute, showPrivateAttributes: Boolean) {
        // Private attributes are skipped entirely, title included, unless showPrivateAttributes is
        // set.
        if (!showPrivateAttributes && customAttribute.custom_attribute.private) return

        val attributeTitle = customAttribute.custom_attribute.title
        val value = customAttribute.title

        // A checked checkbox is shown by its title alone
        if (customAttribute.custom_attribute.isCheckBox() && customAttribute.isChecked) {
            addTitle(attributeTitle)
        } else {
            addTitle(attributeTitle)
            // A list value is joined with the default ", " separator, e.g. ["a", "b"] becomes "a,
            // b". Any other type, null included, leaves only the title.
            when (value) {
                is String -> addContent(value)
                is ArrayList<*> -> addContent(value.joinToString { "$it" })
            }
        }
    }

    private fun addTitle(title: String) {
        val titleView = TextView(context)
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // 16 above and 6 below, converted by getPx, separate each attribute from the previous
        // one's content.
        params.setMargins(0, 16.getPx(), 0, 6.getPx())
        titleView.layoutParams = params
        titleView.text = title
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        titleView.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_semibold)
        titleView.setTextColor(Color.parseColor("#262626"))
        addView(titleView)
    }

    private fun addContent(content: String) {
        val contentView = TextView(context)
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        contentView.layoutParams = params
        contentView.text = content
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        contentView.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_light)
        contentView.setTextColor(Color.parseColor("#262626"))
        // Turns recognizable links and numbers in the text into links. The movement method makes
        // them tappable.
        Linkify.addLinks(contentView, Linkify.ALL)
        contentView.movementMethod = LinkMovementMethod.getInstance()

        addView(contentView)
    }

    /**
     * Removes the views only. The grouping lists keep their entries until the next call clears
     * them.
     */
    fun clear() {
        removeAllViews()
    }

}
