/*
 * Collects a drawn signature and the signer's name, then returns them to the calling activity as a
 * result. Touching the signature view marks the screen as signed. The touch handler and the name
 * watcher both enable Done only when the screen is signed and the name is not blank. Clear resets
 * the canvas, the flag and the buttons. Done compresses the bitmap to PNG on a background thread,
 * stores the bytes and the name in the result intent, and finishes on the UI thread.
 */
package com.lorvitec.clevergig.worker.ui.main.sign

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.lorvitec.clevergig.R
import com.lorvitec.clevergig.shared.mvp.BaseMvpActivity
import com.lorvitec.clevergig.worker.widget.sign.SignatureView
import com.wearebrain.ake.view.disable
import com.wearebrain.ake.view.enable
import com.wearebrain.ake.view.setGone
import com.wearebrain.ake.view.setVisible
import java.io.ByteArrayOutputStream
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class SignatureActivity : BaseMvpActivity() {

    /**
     * Set by any touch on the signature view and reset only by clear. doAfterTextChanged reads it,
     * so typing a name alone never enables Done.
     */
    private var signed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.worker_activity_signature)
        findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener {
            finish()
        }
        findViewById<AppCompatButton>(R.id.btnClear).setOnClickListener { clear() }
        // handleTouch returns false, so the touch is not consumed here and the SignatureView still
        // receives it to draw.
        findViewById<SignatureView>(R.id.signatureView).setOnTouchListener { view, motionEvent -> handleTouch() }
        findViewById<EditText>(R.id.etName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The text itself is not used. Any edit just rechecks whether Done should be
                // enabled.
                s?.let {
                    it.toString()
                            .let { doAfterTextChanged() }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<AppCompatButton>(R.id.btnDone).setOnClickListener { handleDone() }
    }

    private fun clear() {
        findViewById<SignatureView>(R.id.signatureView).clearCanvas()
        findViewById<TextView>(R.id.tvSignHereTitle).setVisible()
        signed = false
        findViewById<AppCompatButton>(R.id.btnDone).disable()
        findViewById<AppCompatButton>(R.id.btnClear).disable()
        // The Clear button shows the outline icon while disabled. handleTouch swaps in the filled
        // icon.
        findViewById<AppCompatButton>(R.id.btnClear).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_x, 0)
    }

    private fun handleTouch(): Boolean {
        signed = true
        // The name must contain a non-whitespace character. A name of only spaces keeps Done
        // disabled.
        if (findViewById<EditText>(R.id.etName).text.toString().isNotEmpty() && !findViewById<EditText>(R.id.etName).text.toString().isBlank())
            findViewById<AppCompatButton>(R.id.btnDone).enable()
        else
            findViewById<AppCompatButton>(R.id.btnDone).disable()
        findViewById<AppCompatButton>(R.id.btnClear).enable()
        findViewById<TextView>(R.id.tvSignHereTitle).setGone()
        findViewById<AppCompatButton>(R.id.btnClear).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_x_filled, 0)
        return false
    }

    private fun handleDone() {
        // Rejects an empty or whitespace-only name with an error and keeps the screen open.
        if (findViewById<EditText>(R.id.etName).text.toString().isEmpty() || findViewById<EditText>(R.id.etName).text.toString().isBlank()) {
            showError(R.string.errorSignatureNameIsEmpty)
            return
        }
        doAsync {

            uiThread {
                // SHOW LOADING
                showLoading()
            }

            val byteArrayStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            findViewById<SignatureView>(R.id.signatureView).bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayStream)
            val intent = Intent()
            // The caller reads "signature" as PNG bytes and "signatureOwner" as the name exactly
            // as typed, untrimmed.
            intent.putExtra("signature", byteArrayStream.toByteArray())
            intent.putExtra("signatureOwner", findViewById<EditText>(R.id.etName).text.toString())
            // The result is set before finish, which runs on the UI thread after the loading state
            // is hidden.
            setResult(Activity.RESULT_OK, intent)

            uiThread {
                hideLoading()
                finish()
            }
        }
    }

    /**
     * Runs on every name edit. It applies the same rule as handleTouch and also requires signed.
     */
    private fun doAfterTextChanged() {
        if (signed && findViewById<EditText>(R.id.etName).text.toString().isNotEmpty() && !findViewById<EditText>(R.id.etName).text.toString().isBlank())
            findViewById<AppCompatButton>(R.id.btnDone).enable()
        else
            findViewById<AppCompatButton>(R.id.btnDone).disable()
    }
}
