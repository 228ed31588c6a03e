/*
 * Lets the user crop an image, given by URL, to a square, then returns the cropped JPEG's file Uri
 * to the caller. The companion starts it for a result with ADD_IMAG or EDIT_IMAG. onCreate loads
 * the image while showing progress, cancel finishes with no result, and confirm runs
 * generateUriAndReturn. That method crops to 500x500, writes the file and sets RESULT_OK.
 */
package com.veldatia.one.app.account.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.Helper
import com.veldatia.core.util.UriProviderUtils
import com.veldatia.core.util.file.FileUtils
import com.veldatia.one.R
import com.veldatia.core.app.BaseActivity
import kotlinx.android.synthetic.main.account_activity_clip_image.*
import java.io.File
import java.io.IOException
import java.io.OutputStream

class ClipImageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_clip_image)
        // A fixed 1:1 ratio keeps the crop box square, matching the square 500x500 output in
        // generateUriAndReturn.
        cropImageView.setAspectRatio(1, 1)
        cropImageView.setFixedAspectRatio(true)
        fl_cancel?.setOnClickListener {
            finish()
        }
        fl_confirm?.setOnClickListener {
            generateUriAndReturn()
        }
        // After the activity is recreated this block is skipped, so the image is not loaded a
        // second time.
        if (savedInstanceState == null) {
            val imageUrl = intent.getStringExtra("imageUrl")
            ImageLoaderProxy.loadAndMonitor(this, imageUrl)
                    .subscribe({
                        // Maps the load fraction to degrees of the wheel: a progress of 0.5 gives
                        // 180.
                        progressWheel?.progress = (360 * it.progress).toInt()
                        if (it.resource != null) {
                            // Once the activity is finishing, the loaded image is ignored and no
                            // views are touched.
                            if (isFinishing) {
                                return@subscribe
                            }
                            cropImageView?.setImageUriAsync(UriProviderUtils.getUri(this,it.resource))
                            progressWheel.visibility = View.GONE
                        }
                    },{
                        // On a load error only the spinner is hidden; no image is set, so the user
                        // can only cancel.
                        it.printStackTrace()
                        progressWheel?.visibility = View.GONE
                    } )
        }
    }

    private fun generateUriAndReturn() {
        // If there is no crop view or no bitmap, confirm does nothing and the activity stays open.
        val cropResult = cropImageView?.getCroppedImage(500, 500) ?: return
        // The name carries the current time in milliseconds, e.g. cropped_<millis>.jpg, so
        // repeated crops do not overwrite each other.
        val mImageUri = Uri.fromFile(File(FileUtils.getImagesDir(), "cropped_" + System.currentTimeMillis() + ".jpg"))
        mImageUri?.let {
            var outputStream: OutputStream? = null
            try {
                outputStream = contentResolver.openOutputStream(mImageUri)
                if (outputStream != null && cropResult != null) {
                    // JPEG at quality 90; if no stream could be opened, nothing is written but the
                    // Uri is still returned.
                    cropResult.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                }
            } catch (e: IOException) {
                // When the file cannot be opened, an error is shown and no result is set, though
                // finally still closes the stream.
                Helper.showError("android", "Cannot open file: " + mImageUri, e)
                return
            } finally {
                try {
                outputStream?.close()
                }catch (e:IOException){
                    // A failed close is only logged, and the result is still delivered.
                    e.printStackTrace()
                }
            }
            val intent = Intent()
            // The caller receives the file Uri as the result intent's data.
            intent.data = mImageUri
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

    companion object {
        /**
         * The request code lets the caller's onActivityResult tell an added photo (1001) from an
         * edited one (1002).
         */
        const val ADD_IMAG = 1001
        const val EDIT_IMAG = 1002
        @JvmStatic
        fun comeOnBabyAndAddPhoto(context: Activity, imageUri: String) {
            val intent = Intent(context, ClipImageActivity::class.java)
            intent.putExtra("imageUrl", imageUri)
            context.startActivityForResult(intent,ADD_IMAG)
        }

        @JvmStatic
        fun comeOnBabyAndEditPhoto(context: Activity, imageUri: String) {
            val intent = Intent(context, ClipImageActivity::class.java)
            intent.putExtra("imageUrl", imageUri)
            context.startActivityForResult(intent,EDIT_IMAG)
        }
    }


}
