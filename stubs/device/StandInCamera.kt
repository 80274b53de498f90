// Stand-in of the device's camera and gallery apps under Robolectric, which has neither: the app's request for a
// photo (ActivityResultContracts.TakePicture: ACTION_IMAGE_CAPTURE into the EXTRA_OUTPUT uri) or for a picked
// image (PickVisualMedia) is answered as those apps would, with an image file: the camera's shot is what the uri
// it was given then serves (held by Robolectric's content resolver: FileProvider serves files through a
// ParcelFileDescriptor, which can't be closed on this JDK without --add-opens java.base/java.io); the gallery
// hands back the uri of a picture file it keeps.
package stubs.device

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.provider.MediaStore
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import org.robolectric.Shadows.shadowOf

object StandInCamera {
    /** A photo of [width]×[height] px (a plate on a table), as JPEG bytes. */
    fun photo(width: Int = 2400, height: Int = 1800): ByteArray {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.rgb(150, 110, 70))
            drawCircle(width / 2f, height / 2f, minOf(width, height) / 3f, Paint().apply { color = Color.WHITE })
        }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    }

    /** The camera takes the shot that [activity] asked for: [jpeg] is stored at the request's output uri. */
    fun takePicture(activity: Activity, jpeg: ByteArray = photo()) {
        val request = shadowOf(activity).nextStartedActivityForResult ?: error("the app asked for no photo")
        check(request.intent.action == MediaStore.ACTION_IMAGE_CAPTURE) { "not a camera request: ${request.intent}" }
        val output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)
            ?: error("a camera request without an output uri")
        shadowOf(activity.contentResolver).registerInputStreamSupplier(output) { ByteArrayInputStream(jpeg) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
    }

    /** The user picks a picture ([jpeg]) in the gallery that [activity] opened; its uri is handed back. */
    fun pickImage(activity: Activity, jpeg: ByteArray = photo()) {
        val request = shadowOf(activity).nextStartedActivityForResult ?: error("the app opened no gallery")
        check(request.intent.action in PICKERS) { "not a picker request: ${request.intent}" }
        val picture = File(activity.getExternalFilesDir(null), "gallery/IMG_${System.nanoTime()}.jpg")
        picture.parentFile!!.mkdirs()
        picture.writeBytes(jpeg)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
    }

    private val PICKERS = setOf(MediaStore.ACTION_PICK_IMAGES, Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_GET_CONTENT)
}
