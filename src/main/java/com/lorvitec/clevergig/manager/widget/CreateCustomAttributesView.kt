/*
 * Builds a vertical form from a list of custom attributes and reads the entered values back as
 * create records. setCustomAttributes must run first. It sorts the attributes into text-area,
 * select, multi-select and check-box lists and draws each group, giving each input the id of its
 * attribute. setCustomGigAttributes then fills those inputs from stored values and tags each one
 * with the stored value's id, and getCustomGigCreateAttributes turns the current inputs into
 * records. Multi-select picks live only in mMultiselectValues, and edits, selections, chip
 * additions and check toggles all call one replaceable callback.
 */
package com.lorvitec.clevergig.manager.widget

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.res.ResourcesCompat
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.network.models.CustomAttribute
import com.lorvitec.clevergig.shared.network.models.CustomGigAttribute
import com.lorvitec.clevergig.shared.network.models.CustomGigCreateAttribute
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.wearebrain.ake.resources.px
import com.wearebrain.ake.view.hideKeyboard

class CreateCustomAttributesView : LinearLayout {

    /**
     * A single callback that does nothing until setOnChangedListener replaces it. It fires on a
     * text area's Done action, on spinner selections after the first, when a chip is added and
     * when a check box toggles; removing a chip does not fire it.
     */
    private var mOnChangedListener: () -> Unit = {}
    private val mTextAreaAttribute: MutableList<CustomAttribute> = mutableListOf()
    private val mSelectAttribute: MutableList<CustomAttribute> = mutableListOf()
    private val mMultiSelectAttribute: MutableList<CustomAttribute> = mutableListOf()
    private val mCheckBoxAttribute: MutableList<CustomAttribute> = mutableListOf()
    /**
     * Holds edit texts, spinners and check boxes in draw order; setCustomGigAttributes searches it
     * by view id and getCustomGigCreateAttributes reads it.
     */
    private val mCustomAttributeViews: MutableList<View> = mutableListOf()
    /**
     * Chosen multi-select titles, keyed by attribute id; an attribute gets an entry only after its
     * first touch pick.
     */
    private val mMultiselectValues: MutableMap<Int, ArrayList<String>> = mutableMapOf()

    /**
     * Each constructor only sets vertical orientation, so the drawn rows stack from top to bottom.
     */
    constructor(context: Context) : super(context) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL
    }

    fun setCustomAttributes(customAttributes: List<CustomAttribute>) {

        // Views and every list are cleared together, so this can be called again with a new list
        // without leftover inputs or stale values.
        removeAllViews()

        mTextAreaAttribute.clear()
        mSelectAttribute.clear()
        mMultiSelectAttribute.clear()
        mCheckBoxAttribute.clear()
        mCustomAttributeViews.clear()
        mMultiselectValues.clear()

        customAttributes.forEach {
            // Each attribute goes into the first list whose check matches; an attribute that
            // matches no check is not drawn.
            if (it.isTextArea()) mTextAreaAttribute.add(it)
            else if (it.isSelect()) mSelectAttribute.add(it)
            else if (it.isMultiSelect()) mMultiSelectAttribute.add(it)
            else if (it.isCheckBox()) mCheckBoxAttribute.add(it)
        }

        // Groups are drawn by type, not in input order. Example: the input [checkbox A, text B] is
        // drawn as the heading, then B, then A.
        drawTextViewTitle()
        drawTextAreaAttributes()
        drawSelectAttributes()
        drawMultiSelectAttributes()
        drawCheckBoxAttributes()
    }

    /**
     * Section heading, drawn once at the top.
     */
    private fun drawTextViewTitle() {

        val textView = TextView(context)
        textView.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        textView.text = textView.context.getString(R.string.tvCustomAttributesTitle)
        textView.typeface =
            ResourcesCompat.getFont(textView.context, R.font.proxima_nova_semibold)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        textView.setTextColor(Color.parseColor("#474747"))

        addView(textView)
    }

    /**
     * Label for one attribute, with 16.px of margin above and below.
     */
    private fun drawTextViewTitle(title: String) {

        val textView = TextView(context)
        textView.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(0, 16.px, 0, 16.px)
        }
        textView.text = title
        textView.typeface = ResourcesCompat.getFont(textView.context, R.font.proxima_nova_regular)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        textView.setTextColor(Color.parseColor("#262626"))

        addView(textView)
    }

    private fun drawTextAreaAttributes() {
        mTextAreaAttribute.forEach {
            drawTextViewTitle(it.title)
            drawMultiLineEditText(it)
        }
    }

    private fun drawMultiLineEditText(customAttribute: CustomAttribute) {
        val editText = AppCompatEditText(context)
        with(editText) {
            // The view id is the attribute id: setCustomGigAttributes finds the view by it, and
            // getCustomGigCreateAttributes sends it as the attribute id.
            id = customAttribute.id
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_regular)
            imeOptions = EditorInfo.IME_ACTION_DONE
            inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            overScrollMode = View.OVER_SCROLL_ALWAYS
            scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
            // Turns off single-line mode so the text can wrap onto several lines.
            setSingleLine(false)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setTextColor(Color.parseColor("#262626"))
            setBackgroundResource(R.drawable.manager_create_gig_edittext_background)
            // The change is reported only on the Done action, not on each keystroke; the text
            // itself is still read later by getCustomGigCreateAttributes.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editText.hideKeyboard()
                    editText.clearFocus()
                    mOnChangedListener()
                    true
                } else false
            }
        }
        addView(editText)
        mCustomAttributeViews.add(editText)
    }

    private fun drawSelectAttributes() {
        mSelectAttribute.forEach {
            drawTextViewTitle(it.title)
            drawSpinner(it)
        }
    }

    private fun drawSpinner(customAttribute: CustomAttribute) {

        var initialized = false
        // The leading empty string takes position 0, so a fresh spinner shows nothing chosen.
        // Example: options [S, M] become ["", S, M].
        val options = mutableListOf("").apply { addAll(customAttribute.options.toList()) }
        val spinner = AppCompatSpinner(context)
        with(spinner) {
            id = customAttribute.id
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            )
            adapter = createSpinnerAdapter(
                android.R.layout.simple_spinner_item,
                options.toTypedArray()
            )
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The first callback comes from the initial selection, not from the user
                    if (!initialized) {
                        initialized = true
                        return
                    }

                    mOnChangedListener()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        addView(spinner)
        mCustomAttributeViews.add(spinner)
    }


    /**
     * Both overrides cast the row to TextView to set the font, so any layout passed as layoutRes
     * must inflate a TextView.
     */
    private fun createSpinnerAdapter(layoutRes: Int, options: Array<String>) =
        object : ArrayAdapter<String>(context, layoutRes, options) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent) as TextView
                view.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_regular)
                return view
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent) as TextView
                view.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_regular)
                return view
            }
        }.apply {
            // Rows in the open drop-down use the platform's drop-down item layout, not layoutRes.
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

    private fun drawCheckBoxAttributes() {
        // Spacers go before the first box and after each one, so two check boxes give spacer, box,
        // spacer, box, spacer.
        drawPlaceholder()
        mCheckBoxAttribute.forEach {
            drawCheckBox(it)
            drawPlaceholder()
        }
    }

    private fun drawMultiSelectAttributes() {
        mMultiSelectAttribute.forEach {
            drawTextViewTitle(it.title)
            drawChipInput(it)
        }
    }

    /**
     * The inflated view is not added to mCustomAttributeViews. Its chips are kept in
     * mMultiselectValues under the attribute id, and getCustomGigCreateAttributes reports them from
     * there.
     */
    private fun drawChipInput(customAttribute: CustomAttribute) {
        // The view is inflated with no parent, so addView below gives it this layout's default
        // params.
        val inflatedView =
            inflate(context, R.layout.manager_layout_chip_input, null)

        val spinner = inflatedView.findViewById<Spinner>(R.id.spinner)
        val chipGroup = inflatedView.findViewById<ChipGroup>(R.id.chipGroup)

        // As in drawSpinner, the leading empty option is the initial selection, so every real
        // option can be picked.
        val spinnerOptions = arrayListOf("")
        spinnerOptions.addAll(customAttribute.options.toList())
        spinner.adapter = createSpinnerAdapter(
            R.layout.manager_invisible_spinner_item,
            spinnerOptions.toTypedArray()
        )
        spinner.setOnItemSelectedListener(object : Spinner.OnItemSelectedListener {

            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long,
                fromTouch: Boolean
            ) {
                // Callbacks with fromTouch false return at once and change nothing.
                if (!fromTouch) return

                // The list made here is the same object handed to the chip, so removing a chip
                // changes what getCustomGigCreateAttributes reports.
                val values = mMultiselectValues.getOrPut(customAttribute.id) { arrayListOf() }
                values.add(spinnerOptions[position])
                addChipToGroup(spinnerOptions[position], chipGroup, values)
                // Example: with ["", Red, Blue], picking Blue at position 2 stores Blue, adds its
                // chip and rebuilds the list as ["", Red], so Blue cannot be picked twice.
                recreateSpinnerAdapter(spinner, spinnerOptions, position)

                mOnChangedListener()
            }
        })

        addView(inflatedView)
    }

    private fun addChipToGroup(chipTitle: String, chipGroup: ChipGroup, values: ArrayList<String>) {
        val chip = Chip(context)
        with(chip) {
            text = chipTitle
            isCloseIconVisible = true
            isClickable = true
            isCheckable = false
            // Removing a chip drops its value but does not put its option back into the spinner list.
            setOnCloseIconClickListener { chipGroup.removeView(chip); values.remove(chipTitle) }
            setOnClickListener { chipGroup.removeView(chip); values.remove(chipTitle) }
        }
        chipGroup.addView(chip)
    }

    private fun recreateSpinnerAdapter(
        spinner: Spinner,
        spinnerOptions: ArrayList<String>,
        selectedPosition: Int
    ) {
        // Position 0 is the empty entry; it is kept so it stays first in the list.
        if (selectedPosition == 0) return

        // Removing from the same list that onItemSelected indexes keeps positions matching the
        // rebuilt adapter.
        spinnerOptions.removeAt(selectedPosition)
        spinner.setAdapterAndCallListener(
            createSpinnerAdapter(
                R.layout.manager_invisible_spinner_item,
                spinnerOptions.toTypedArray()
            )
        )
    }

    private fun drawCheckBox(customAttribute: CustomAttribute) {
        val checkBox = AppCompatCheckBox(context)
        with(checkBox) {
            id = customAttribute.id
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            text = customAttribute.title
            // The box starts unchecked; this is set before the listener is attached, so it does
            // not fire the callback.
            isChecked = false
            typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_regular)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setTextColor(Color.parseColor("#262626"))
            // Any toggle calls the change callback, including a checked state set by
            // setCustomGigAttributes.
            setOnCheckedChangeListener { _, _ -> mOnChangedListener() }
        }
        addView(checkBox)
        mCustomAttributeViews.add(checkBox)
    }

    private fun drawPlaceholder() {
        // A zero-width view 16.px tall that only adds vertical space; it can take focus, also in
        // touch mode.
        val placeholderLayout = View(context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            layoutParams = LayoutParams(0, 16.px)
        }
        addView(placeholderLayout)
    }

    /**
     * This must follow setCustomAttributes, because it looks views up among the inputs drawn
     * there. Multi-select values are not restored, and a stored value whose attribute has no drawn
     * input is skipped.
     */
    fun setCustomGigAttributes(customGigAttributes: List<CustomGigAttribute>) {
        customGigAttributes.forEach { customGigAttribute ->
            val customAttribute = customGigAttribute.custom_attribute
            val child = mCustomAttributeViews.find { it.id == customAttribute.id }
            // The stored value's id goes in the tag, and getCustomGigCreateAttributes reads it
            // back as valueId for the record.
            child?.tag = customGigAttribute.id

            when (child) {
                is AppCompatEditText -> {
                    // A title that is not a String becomes null here.
                    child.setText(customGigAttribute.title as? String)
                }
                is AppCompatSpinner -> {
                    // Offset by one for the empty first option
                    val position =
                        customAttribute.options.indexOfFirst { it == customGigAttribute.title }
                    child.setSelection(position + 1)
                }
                is AppCompatCheckBox -> {
                    // Only the exact string "1" checks the box, matching what
                    // getCustomGigCreateAttributes writes.
                    child.isChecked = "1" == customGigAttribute.title
                }
            }
        }
    }

    fun getCustomGigCreateAttributes(): List<CustomGigCreateAttribute> {
        val values = mutableListOf<CustomGigCreateAttribute>()

        mCustomAttributeViews.forEach {
            val id = it.id
            // This is null when setCustomGigAttributes never tagged the view.
            val valueId = it.tag as Int?
            var value = ""
            when (it) {
                is AppCompatEditText -> {
                    value = it.text.toString()
                }
                is AppCompatSpinner -> {
                    // The empty first option gives "" here.
                    value = it.selectedItem as String
                }
                is AppCompatCheckBox -> {
                    value = if (it.isChecked) "1" else ""
                }
            }

            // The infix or binds tighter than &&, so a view is skipped only when its value is
            // blank and it has no stored value id. Example: a cleared text area with tag 7 is
            // still sent with "" and 7, while an untouched one with no tag is left out.
            if (value.isBlank() or value.isEmpty() && valueId == null) return@forEach

            val custom = CustomGigCreateAttribute(id, value, valueId)
            values.add(custom)
        }
        // Each multi-select attribute with chips is sent as the list of their titles.
        mMultiselectValues.forEach { (id, options) ->
            if (options.isNotEmpty()) values.add(CustomGigCreateAttribute(id, options))
        }
        // Multi-select records follow all input records, in the order each attribute was first
        // picked.
        return values
    }

    /**
     * This replaces any earlier callback rather than adding to it.
     */
    fun setOnChangedListener(function: () -> Unit) {
        mOnChangedListener = function
    }
}
