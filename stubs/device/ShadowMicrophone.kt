// Stand-in of the device's microphone under Robolectric, whose own MediaRecorder shadow records nothing: a
// MediaRecorder that, from start() to stop(), writes a silent AAC (ADTS) stream to its output file, one frame
// per 64 ms recorded (16 kHz mono), as a real recorder would. Registered in robolectric.properties.
package stubs.device

import android.media.MediaRecorder
import java.io.File
import java.io.FileOutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder

@Implements(MediaRecorder::class)
class ShadowMicrophone : ShadowMediaRecorder() {
    private var output: File? = null
    private var startedAt = 0L

    /** The real method only keeps the file for prepare(), which the base shadow replaces. */
    @Implementation
    protected fun setOutputFile(file: File) {
        output = file
        setOutputFile(file.path)
    }

    @Implementation
    override fun start() {
        super.start()
        startedAt = System.nanoTime()
    }

    @Implementation
    override fun stop() {
        super.stop()
        val file = output ?: return
        val frames = (System.nanoTime() - startedAt) / FRAME_NANOS
        FileOutputStream(file, true).use { out -> repeat(frames.toInt()) { out.write(FRAME) } }
    }

    private companion object {
        const val FRAME_NANOS = 64_000_000L
        /** A silent AAC-LC raw block behind its 7-byte ADTS header (16 kHz, mono, no CRC). */
        val FRAME: ByteArray = run {
            val payload = byteArrayOf(0x01, 0x40, 0x20, 0x07)
            val length = 7 + payload.size
            byteArrayOf(
                0xFF.toByte(), 0xF1.toByte(), 0x60, (0x40 or (length shr 11)).toByte(),
                (length shr 3).toByte(), ((length and 7) shl 5 or 0x1F).toByte(), 0xFC.toByte(),
            ) + payload
        }
    }
}
