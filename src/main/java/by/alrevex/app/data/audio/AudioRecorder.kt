/*
 * Records a short voice clip from the microphone into a cache file and returns it as base64. start
 * builds one MediaRecorder and keeps it, its output file and the start time in fields. stop or
 * cancel must come next: each clears those fields before touching the recorder, so a later start
 * begins fresh even if stopping throws. level can be polled while a recording runs. Failures come
 * back as Result.failure carrying a RecordingException with a RecordingError.
 */
package by.alrevex.app.data.audio

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Build
import androidx.core.content.ContextCompat
import by.alrevex.app.domain.food.RecordedAudio
import by.alrevex.app.domain.food.RecordingError
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.Base64
import javax.inject.Inject

class AudioRecorder @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var startedAt: Long = 0L

    // Начать запись. Файл — в cache/voice; AAC (ADTS), моно, 16 кГц.
    fun start(): Result<Unit> {
        if (!hasPermission()) return Result.failure(RecordingException(RecordingError.PermissionDenied))
        // A second start during a recording succeeds without doing anything and keeps the current
        // recorder and file.
        if (recorder != null) return Result.success(Unit)
        cleanupOldFiles()
        val dir = File(context.cacheDir, CACHE_DIR).apply { mkdirs() }
        // The file name is built from the current time in milliseconds.
        val file = File(dir, "rec-${System.currentTimeMillis()}.aac")
        val mr = newRecorder()
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION)
            mr.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mr.setAudioChannels(1)
            mr.setAudioSamplingRate(SAMPLE_RATE)
            mr.setAudioEncodingBitRate(BIT_RATE)
            // Потолок длительности записи.
            mr.setMaxDuration(MAX_DURATION_MS)
            // This File overload of setOutputFile exists only on API 26 and later.
            mr.setOutputFile(file)
            mr.prepare()
            mr.start()
            // The fields are assigned only after start succeeds, so a failed setup leaves the
            // recorder looking idle.
            recorder = mr
            outputFile = file
            startedAt = System.currentTimeMillis()
            return Result.success(Unit)
        } catch (e: Exception) {
            // Any setup failure releases the recorder and deletes the partial file before the
            // exception is classified.
            runCatching { mr.release() }
            file.delete()
            return Result.failure(RecordingException(classify(e)))
        }
    }

    // Остановить запись и вернуть клип в base64.
    // Иначе — причина отказа: запись слишком короткая или пустая, ошибка рекордера.
    fun stop(): Result<RecordedAudio> {
        // Calling stop with no active recording fails with Failed.
        val mr = recorder ?: return Result.failure(RecordingException(RecordingError.Failed))
        val file = outputFile
        val elapsed = System.currentTimeMillis() - startedAt
        // The state is cleared before stopping, so an exception below cannot leave a stale
        // recorder behind.
        recorder = null
        outputFile = null
        // A clip under 700 ms is thrown away, so an elapsed time of 500 gives TooShort. Errors
        // from stop are ignored here because MediaRecorder.stop throws when too little data was
        // captured.
        if (elapsed < MIN_DURATION_MS) {
            runCatching { mr.stop() }
            runCatching { mr.release() }
            file?.delete()
            return Result.failure(RecordingException(RecordingError.TooShort))
        }
        return try {
            mr.stop()
            mr.release()
            val bytes = file?.readBytes()
            // A missing or empty file is also reported as TooShort rather than Failed.
            if (bytes == null || bytes.isEmpty()) {
                file?.delete()
                return Result.failure(RecordingException(RecordingError.TooShort))
            }
            val base64 = Base64.getEncoder().encodeToString(bytes)
            file?.delete()
            Result.success(
                RecordedAudio(base64, "audio/aac", (elapsed / 1000).toInt(), bytes.size),
            )
        } catch (e: Exception) {
            runCatching { mr.release() }
            file?.delete()
            Result.failure(RecordingException(classify(e)))
        }
    }

    // Тихий сброс: остановить запись и удалить файл без результата.
    fun cancel() {
        val mr = recorder ?: return
        val file = outputFile
        recorder = null
        outputFile = null
        runCatching { mr.stop() }
        runCatching { mr.release() }
        file?.delete()
    }

    // Нормированная 0..1 громкость текущей записи; 0 — записи нет или амплитуду не получить.
    fun level(): Float {
        // maxAmplitude returns the peak since the previous call, and any exception becomes 0. For
        // example, 16,384 / 32,767 gives about 0.5.
        val amp = recorder?.runCatching { maxAmplitude }?.getOrDefault(0) ?: 0
        return (amp / MAX_AMPLITUDE).coerceIn(0f, 1f)
    }

    fun hasPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED

    private fun newRecorder(): MediaRecorder =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else @Suppress("DEPRECATION") MediaRecorder()

    // IllegalStateException и «start failed» считаем занятым микрофоном.
    private fun classify(e: Exception): RecordingError = when {
        e is SecurityException -> RecordingError.PermissionDenied
        e is IllegalStateException -> RecordingError.Busy
        e.message?.contains("start failed", ignoreCase = true) == true -> RecordingError.Busy
        else -> RecordingError.Failed
    }

    // Удалить файлы записей старше суток.
    private fun cleanupOldFiles() {
        val dir = File(context.cacheDir, CACHE_DIR)
        if (!dir.isDirectory) return
        // 86,400,000 ms is 24 hours. Old files are removed only when a new recording starts.
        val cutoff = System.currentTimeMillis() - 86_400_000L
        dir.listFiles()?.forEach { if (it.lastModified() < cutoff) it.delete() }
    }

    private companion object {
        const val CACHE_DIR = "voice"
        const val SAMPLE_RATE = 16_000
        const val BIT_RATE = 24_000
        /**
         * This caps each recording at 95 seconds.
         */
        const val MAX_DURATION_MS = 95_000
        const val MIN_DURATION_MS = 700L

        // 16-битные сэмплы: 32767 = полная шкала.
        const val MAX_AMPLITUDE = 32_767f
    }
}
