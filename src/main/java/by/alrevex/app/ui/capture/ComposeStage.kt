package by.alrevex.app.ui.capture

import android.media.MediaPlayer
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import by.alrevex.app.R
import by.alrevex.app.domain.food.PhotoError
import by.alrevex.app.domain.food.RecordedAudio
import by.alrevex.app.domain.food.RecordingError
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.components.TagliCard
import by.alrevex.app.ui.components.TagliIcon
import by.alrevex.app.ui.components.TagliOutlinedButton
import by.alrevex.app.ui.components.TagliSwitch
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType
import java.io.File
import java.util.Base64

/**
 * Набор источников: фото (камера или галерея), голос, текст и режим «тщательно»;
 * «Печатать» отправляет всё собранное на распознавание.
 */
@Composable
fun ComposeStage(
    sources: CaptureSources,
    notice: CaptureNotice?,
    premium: Boolean?,
    journalFocus: FocusRequester,
    onClose: () -> Unit,
    onTakePhoto: () -> Unit,
    onPickPhoto: () -> Unit,
    onRemovePhoto: () -> Unit,
    onRecord: () -> Unit,
    onRemoveTranscript: () -> Unit,
    onTextChange: (String) -> Unit,
    onThoroughToggle: (Boolean) -> Unit,
    onPrint: () -> Unit,
    onManual: () -> Unit,
    onOpenPaywall: () -> Unit,
    onOpenSystemSettings: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onClose) { TagliIcon(R.drawable.ic_close, "Закрыть") }
            Text("Что съел?", style = TagliType.screenTitle, color = TagliColors.ink)
            TextButton(onClick = onManual) { Text("Впишу сам", style = TagliType.bodySmall) }
        }
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // ── фото ──
            val preview = sources.preview
            when {
                sources.preparingPhoto -> Text("Готовлю фото…", style = TagliType.bodySmall, color = TagliColors.inkSoft)
                preview != null -> Box {
                    Image(
                        bitmap = remember(preview) { preview.asImageBitmap() },
                        contentDescription = "Фото еды",
                        modifier = Modifier.fillMaxWidth().heightIn(max = 240.dp),
                        contentScale = ContentScale.Crop,
                    )
                    IconButton(onClick = onRemovePhoto, modifier = Modifier.align(Alignment.TopEnd)) {
                        TagliIcon(R.drawable.ic_trash, "Убрать фото", tint = TagliColors.white)
                    }
                }
                else -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TagliOutlinedButton(onClick = onTakePhoto, modifier = Modifier.weight(1f)) {
                        TagliIcon(R.drawable.ic_camera, null, Modifier.size(18.dp))
                        Text("Камера", Modifier.padding(start = 6.dp))
                    }
                    TagliOutlinedButton(onClick = onPickPhoto, modifier = Modifier.weight(1f)) {
                        TagliIcon(R.drawable.ic_gallery, null, Modifier.size(18.dp))
                        Text("Галерея", Modifier.padding(start = 6.dp))
                    }
                }
            }

            // ── голос ──
            val recording = sources.recording
            val audio = sources.audio
            when {
                recording != null -> Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(
                            "Запись %d:%02d".format(recording.seconds / 60, recording.seconds % 60),
                            style = TagliType.body,
                            color = TagliColors.ink,
                        )
                        TagliButton(onClick = onRecord) { Text("Стоп") }
                    }
                    LinearProgressIndicator(progress = { recording.level }, modifier = Modifier.fillMaxWidth())
                }
                audio != null -> VoiceNote(audio, onRemoveTranscript)
                else -> TagliOutlinedButton(onClick = onRecord, modifier = Modifier.fillMaxWidth()) {
                    TagliIcon(if (premium == false) R.drawable.ic_lock else R.drawable.ic_mic, null, Modifier.size(18.dp))
                    Text("Голосом", Modifier.padding(start = 6.dp))
                }
            }

            // ── текст ──
            OutlinedTextField(
                value = sources.text,
                onValueChange = onTextChange,
                modifier = Modifier.fillMaxWidth().focusRequester(journalFocus),
                placeholder = { Text("Например: гречка с котлетой, чай без сахара") },
                supportingText = { Text("${sources.text.length}/300") },
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                minLines = 3,
            )

            // ── тщательно ──
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text("Тщательно", style = TagliType.body, color = TagliColors.ink)
                    Text("Дольше, но точнее", style = TagliType.caption, color = TagliColors.inkSoft)
                }
                TagliSwitch(checked = sources.thorough, onCheckedChange = onThoroughToggle)
            }
            if (premium == false) {
                TextButton(onClick = onOpenPaywall) {
                    TagliIcon(R.drawable.ic_lock, null, Modifier.size(16.dp))
                    Text("Голос и тщательный режим — в премиуме", Modifier.padding(start = 6.dp), style = TagliType.bodySmall)
                }
            }

            notice?.let { CaptureNoticeCard(it, onOpenSystemSettings) }
        }
        TagliButton(
            onClick = onPrint,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            enabled = !sources.isEmpty && sources.recording == null && !sources.preparingPhoto,
        ) {
            TagliIcon(R.drawable.ic_printer, null, Modifier.size(18.dp))
            Text("Печатать", Modifier.padding(start = 6.dp))
        }
    }
}

/** Записанная голосовая заметка: прослушать или убрать. */
@Composable
private fun VoiceNote(audio: RecordedAudio, onRemove: () -> Unit) {
    val context = LocalContext.current
    // One player slot; VoicePlayerDisposer releases it when the note changes or leaves the screen.
    val players = remember(audio) { arrayOfNulls<MediaPlayer>(1) }
    DisposableEffect(audio) { VoicePlayerDisposer(players) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("Голосовая заметка · ${audio.durationSeconds} с", Modifier.weight(1f), style = TagliType.body, color = TagliColors.ink)
        TextButton(
            onClick = {
                players[0]?.let { runCatching { it.release() } }
                players[0] = runCatching {
                    val file = File(context.cacheDir, "voice-preview.aac")
                    file.writeBytes(Base64.getDecoder().decode(audio.base64))
                    MediaPlayer().apply {
                        setDataSource(file.path)
                        prepare()
                        start()
                    }
                }.getOrNull()
            },
        ) { Text("Прослушать") }
        IconButton(onClick = onRemove) { TagliIcon(R.drawable.ic_trash, "Убрать запись") }
    }
}

/** Ошибка источника; при запрете доступа к микрофону — ссылка в настройки системы. */
@Composable
private fun CaptureNoticeCard(notice: CaptureNotice, onOpenSystemSettings: () -> Unit) {
    TagliCard(colors = CardDefaults.cardColors(containerColor = TagliColors.warningBg)) {
        Column(Modifier.padding(12.dp)) {
            Text(notice.text(), style = TagliType.bodySmall, color = TagliColors.warnText)
            if (notice == CaptureNotice.Recording(RecordingError.PermissionDenied)) {
                TextButton(onClick = onOpenSystemSettings) { Text("Открыть настройки") }
            }
        }
    }
}

internal fun CaptureNotice.text(): String = when (this) {
    is CaptureNotice.Photo -> when (error) {
        PhotoError.Cancelled -> "Фото не выбрано"
        PhotoError.Unreadable -> "Фото не читается. Попробуй другое"
        PhotoError.NotAnImage -> "Это не картинка. Выбери фото"
        PhotoError.OutOfMemory -> "Фото слишком большое. Попробуй другое"
    }
    is CaptureNotice.Recording -> when (error) {
        RecordingError.PermissionDenied -> "Нет доступа к микрофону. Разреши его в настройках"
        RecordingError.TooShort -> "Слишком коротко. Скажи чуть подробнее"
        RecordingError.Busy -> "Микрофон занят другим приложением"
        RecordingError.Failed -> "Не вышло записать голос. Попробуй ещё раз"
    }
}
