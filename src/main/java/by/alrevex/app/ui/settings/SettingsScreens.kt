/*
 * Builds the Compose settings screens for counting and labels, rules and access, and family, each
 * backed by a NotebookSettingsViewModel obtained through Hilt. Every screen collects the view
 * model's settings flow and UI-state flow with lifecycle awareness, renders sections from them,
 * and sends each change back to the view model, mostly as update calls that copy one nested field
 * of the settings. Messages in the UI state are shown as toasts and then consumed so they appear
 * once. The targets dialog is driven by a saveable boolean: the counting screen sets it, cancel or
 * save clears it, and save also passes the parsed numbers to setTargets.
 */
package by.alrevex.app.ui.settings

import android.Manifest
import android.app.TimePickerDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.domain.notebook.NotebookProfile
import by.alrevex.app.domain.notebook.StopListPrefs
import by.alrevex.app.domain.settings.CountingSettings
import by.alrevex.app.domain.settings.GestureAction
import by.alrevex.app.domain.settings.NotebookSettings
import by.alrevex.app.domain.settings.dayStartLabel
import by.alrevex.app.ui.components.LabelData
import by.alrevex.app.ui.components.NumbersMode
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.components.TagliOutlinedButton
import by.alrevex.app.ui.components.ThermalLabel
import by.alrevex.app.ui.cover.ColorRow
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType
import java.time.LocalTime

/**
 * Shows a pending message as a short toast and then calls onShown, which the screens wire to
 * consumeMessage so the message is cleared from the UI state.
 */
@Composable
private fun MessageToast(
    message: String?,
    onShown: () -> Unit,
) {
    val context = LocalContext.current
    // The effect is keyed on the message, so it reruns only when the text changes; once onShown
    // clears it to null the effect restarts and does nothing, and a null message never shows a
    // toast.
    LaunchedEffect(message) {
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            onShown()
        }
    }
}

/**
 * Counting and label settings page: a live sample label on top, the editable sections below, and
 * the targets dialog when its flag is set.
 */
@Composable
fun CountingScreen(
    onBack: () -> Unit,
    viewModel: NotebookSettingsViewModel = hiltViewModel(),
) {
    val settingsState = viewModel.settings.collectAsStateWithLifecycle()
    val uiState = viewModel.state.collectAsStateWithLifecycle()
    // Saveable, so an open targets dialog stays open when the activity is recreated.
    val showTargets = rememberSaveable { mutableStateOf(false) }
    MessageToast(uiState.value.message, viewModel::consumeMessage)
    val counting = settingsState.value.counting
    SettingsPage(
        title = "Счёт и этикетка",
        onBack = onBack,
        status = {
            Text(
                text = "ТАК БУДЕТ ПЕЧАТАТЬСЯ",
                color = TagliColors.inkSoft,
                style = TagliType.overline,
            )

            // Sample label rendered with the current counting settings
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // The dish and its numbers are fixed sample values; only the switches and the
                // numbers mode come from settings. For example, printMass on with numbers
                // "ROUNDED" gives mass "~350 г", with "EXACT" it gives "350 г", and printMass off
                // drops the mass line. Numbers mode "NONE" hides the numbers table.
                ThermalLabel(
                    data = LabelData(
                        id = 4821,
                        number = "4821",
                        dishLines = "Шаурма\nс курицей",
                        time = "16:10",
                        mass = if (counting.printMass) if (counting.numbers == "ROUNDED") "~350 г" else "350 г" else null,
                        kcal = NumbersMode.kcal(618.0, counting.numbers),
                        protein = NumbersMode.grams(26.0, counting.numbers),
                        fat = NumbersMode.grams(36.0, counting.numbers),
                        carbs = NumbersMode.grams(52.0, counting.numbers),
                        note = if (counting.printNote) "жир почти весь из соуса" else null,
                        cornerMark = "0003",
                    ),
                    width = 300.dp,
                    showNumbers = counting.numbers != "NONE",
                    showBarcode = counting.printBarcode,
                )
            }
        },
        content = { CountingScreenBody(counting, viewModel, uiState, showTargets, settingsState) },
    )
    // Drawn after SettingsPage, outside the page layout, and only while the flag is true, so
    // closing it discards its fields.
    if (showTargets.value) {
        TargetsDialog(
            onDismiss = { onTargetsDismissed(showTargets) },
            onSave = { kcal, protein, fat, carbs ->
                saveTargets(viewModel, showTargets, kcal, protein, fat, carbs)
            },
        )
    }
}

/**
 * Draws the counting sections in a fixed order; the profile comes from the UI state and may be
 * null.
 */
@Composable
fun CountingScreenBody(
    settings: CountingSettings,
    model: NotebookSettingsViewModel,
    state: State<SettingsUiState>,
    editingTargets: MutableState<Boolean>,
    settingsState: State<NotebookSettings>,
) {
    // A null profile counts as not minor and not manual, because the checks below compare against
    // true.
    val profile = state.value.profile
    SettingsSection(
        title = "ЦИФРЫ",
        hint = "«Без цифр» — тарелка показывает долю дня словами, а этикетка печатается без таблицы.",
    ) {
        // Keys are the stored values of counting.numbers and the labels are what is shown; the
        // update copies only numbers and keeps the other counting fields.
        Segmented(
            options = listOf(
                "EXACT" to "Точно",
                "ROUNDED" to "Округлённо",
                "NONE" to "Без цифр",
            ),
            current = settings.numbers,
            onSelect = { v -> model.update { it.copy(counting = it.counting.copy(numbers = v)) } },
        )
    }
    // The hint changes with profile.minor: minors get the no-limits text instead of the formula
    // explanation.
    SettingsSection(
        title = "НОРМА",
        hint = if (profile?.minor == true) "До 18 лет норма не задаётся — блокнот показывает, что съедено, без лимитов."
        else "По формуле норма пересчитывается сама при смене веса и цели. Своя — остаётся, пока не вернёшь расчёт.",
    ) {
        Text(
            text = if (profile?.targetsManual == true) "Своя норма" else "По формуле (Миффлин — Сан-Жеор)",
            color = TagliColors.ink, style = TagliType.body,
        )
        // Under 18 the norm cannot be edited, so the buttons are hidden.
        if (profile?.minor != true) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Only raises the dialog flag; the dialog itself is drawn by CountingScreen.
                TagliButton(onClick = { editingTargets.value = true }) {
                    Text("ИЗМЕНИТЬ НОРМУ")
                }
                if (profile?.targetsManual == true) {
                    // Passing all nulls to setTargets is how a manual norm is dropped; this button
                    // shows only while the profile reports targetsManual.
                    TagliOutlinedButton(onClick = { model.setTargets(null, null, null, null) }) {
                        Text("ПЕРЕСЧИТАТЬ ПО ФОРМУЛЕ")
                    }
                }
            }
        }
    }
    // The hint takes the profile's day start when a profile exists and the counting setting
    // otherwise, the same choice countingDayStartRow makes for the selector.
    SettingsSection(
        title = "ГРАНИЦА ДНЯ",
        hint = "Сутки начинаются в " + dayStartLabel(profile?.dayStartMinutes ?: settings.dayStartMinutes) +
            ". Записи до границы относятся ко вчера, и утренний листок готовится в это время.",
    ) {
        countingDayStartRow(profile, settings, model)
    }
    SettingsSection(title = "ЧТО ПЕЧАТАТЬ НА ЭТИКЕТКЕ") {
        countingMassNoteBarcodeRows(settings, model)
    }
    SettingsSection(
        title = "ПЕЧАТЬ ПО УМОЛЧАНИЮ",
        hint = "«Дотошно» переспрашивает про масло, соус и порцию — входит в премиум.",
    ) {
        countingAiModeRow(settings, model)
    }
    SettingsSection(title = "РАСКЛАДКА ЭТИКЕТОК") {
        countingLabelLayoutRow(model, settingsState)
    }
}

// Body of the targets dialog: daily calories plus optional macro fields.
@Composable
private fun TargetsDialogContent(
    kcal: MutableState<String>,
    protein: MutableState<String>,
    fat: MutableState<String>,
    carbs: MutableState<String>
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        NumberField("Калории в день", kcal.value) { kcal.value = it }
        NumberField("Белки, г (необязательно)", protein.value) { protein.value = it }
        NumberField("Жиры, г (необязательно)", fat.value) { fat.value = it }
        NumberField("Углеводы, г (необязательно)", carbs.value) { carbs.value = it }
        Text(
            "Не меньше 1200 ккал. Пустые макросы разложатся сами: 25/30/45 %.",
            style = TagliType.caption, color = TagliColors.inkSoft,
        )
    }
}

/**
 * Save is enabled only when kcalValid, which TargetsDialog sets only for a non-null kcal in range,
 * so kcal!! is reached only with a number. A blank macro field parses to null, and that null is
 * passed on as is.
 */
@Composable
private fun ConfirmButton(
    onSetTargets: (Int, Int?, Int?, Int?) -> Unit,
    kcal: Int?,
    protein: MutableState<String>,
    fat: MutableState<String>,
    carbs: MutableState<String>,
    kcalValid: Boolean
) {
    TextButton(
        onClick = { onSetTargets(kcal!!, protein.value.trim().toIntOrNull(),
            fat.value.trim().toIntOrNull(), carbs.value.trim().toIntOrNull()) },
        enabled = kcalValid,
    ) { androidx.compose.material3.Text("Сохранить") }
}

@Composable
private fun CancelButton(onDismiss: () -> Unit) {
    TextButton(onClick = onDismiss) { androidx.compose.material3.Text("Отмена") }
}

// Accepts digits only, at most four of them.
@Composable
private fun NumberField(label: String, value: String, onChange: (String) -> Unit) {
    // Filtering runs before the length cut, so pasting "12a345" gives "1234"; the field can hold
    // at most 9999, and the calorie range check in TargetsDialog rejects values above 6000.
    OutlinedTextField(
        value = value,
        onValueChange = { raw -> onChange(raw.filter { it.isDigit() }.take(4)) },
        label = { androidx.compose.material3.Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
    )
}

/**
 * Rules and access page: gesture bindings, stop lists, consultant behaviour, visibility presets
 * for friends and family, and signals and reminders.
 */
@Composable
fun RulesScreen(onBack: () -> Unit, model: NotebookSettingsViewModel = hiltViewModel()) {
    val settingsState = model.settings.collectAsStateWithLifecycle()
    val uiState = model.state.collectAsStateWithLifecycle()
    // Kept for the time picker and the permission check in the reminders section, which need an
    // Android Context.
    val context = LocalContext.current
    MessageToast(uiState.value.message, model::consumeMessage)

    // Built once per composition as value to label pairs, in the order of GestureAction.ALL, and
    // shared by all four gesture rows.
    val actionOptions = GestureAction.ALL.map { it to GestureAction.label(it) }
    SettingsPage(title = "Правила и доступ", onBack = onBack) {
        val settings = settingsState.value
        SettingsSection(
            title = "ЖЕСТЫ НА ЭТИКЕТКЕ",
            hint = "Любое действие есть и в меню долгого нажатия, и в действиях TalkBack.",
        ) {
            // Each gesture row writes only its own field of gestures through copy, so changing one
            // binding leaves the other three as they are.
            SelectRow(
                "Смахнуть влево",
                settings.gestures.swipeLeft,
                actionOptions
            ) { v -> model.update { it.copy(gestures = it.gestures.copy(swipeLeft = v)) } }
            SelectRow(
                "Смахнуть вправо",
                settings.gestures.swipeRight,
                actionOptions
            ) { v -> model.update { it.copy(gestures = it.gestures.copy(swipeRight = v)) } }
            SelectRow(
                "Дважды коснуться",
                settings.gestures.doubleTap,
                actionOptions
            ) { v -> model.update { it.copy(gestures = it.gestures.copy(doubleTap = v)) } }
            SelectRow(
                "Зажать",
                settings.gestures.longPress,
                actionOptions
            ) { v -> model.update { it.copy(gestures = it.gestures.copy(longPress = v)) } }
        }
        SettingsSection(
            title = "СТОП-ЛИСТ",
            hint = "«Не ем» — консультант это не предложит никогда. «Плохо от» — помнит и учитывает. " +
                "«Стараюсь меньше» — видно только в итогах.",
        ) {
            // Passes both the stop list prefs from the UI state and the settings state, because
            // the three lists are read from different places.
            StopListSection(uiState.value.stopList, model, settingsState)
        }
        SettingsSection(title = "КОНСУЛЬТАНТ") {
            ConsultantSection(model, settingsState)
        }
        SettingsSection(
            title = "КТО ЧТО ВИДИТ",
            hint = "Вес, рост и возраст не видит никто. Скрытое не уходит с сервера вовсе.",
        ) {
            RulesPresetsSection(model, uiState)
        }
        SettingsSection(title = "СИГНАЛЫ") {
            RulesReminderSection(model, context, settingsState)
        }
    }
}

@Composable
private fun ColumnScope.RulesPresetsSection(
    model: NotebookSettingsViewModel,
    state: State<SettingsUiState>,
) {
    Text("Друзья на полке", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    // When no friend privacy is loaded the selector shows "STREAK"; friends have a streak-only
    // option that the family selector lacks.
    Segmented(
        options = listOf("DISHES_NUMBERS" to "Блюда и цифры", "DISHES" to "Только блюда", "STREAK" to "Серию", "NOTHING" to "Ничего"),
        current = state.value.friendPrivacy?.preset() ?: "STREAK",
        onSelect = FriendVisibilitySetter(model),
    )

    Text("Семья на холодильнике", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    // Family defaults to "DISHES" when no privacy is loaded, matching the default on the family
    // screen.
    Segmented(
        options = listOf("DISHES_NUMBERS" to "Блюда и цифры", "DISHES" to "Только блюда", "NOTHING" to "Ничего"),
        current = state.value.familyPrivacy?.preset() ?: "DISHES",
        onSelect = RulesFamilyVisibilitySetter(model),
    )
}

@Composable
private fun ColumnScope.RulesReminderSection(
    model: NotebookSettingsViewModel,
    context: android.content.Context,
    state: State<NotebookSettings>,
) {
    SwitchRow(
        label = "Вибрация в конце печати",
        checked = state.value.signals.haptics,
        onCheckedChange = { e -> model.update { it.copy(signals = it.signals.copy(haptics = e)) } },
    )

    Text("Напомнить записать еду", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    // One row per stored reminder string, each with a remove button that passes that exact string
    // to removeReminder.
    state.value.signals.reminders.forEach { reminder ->
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(reminder, style = TagliType.number, color = TagliColors.ink, modifier = Modifier.weight(1f))
            TextButton(onClick = { model.removeReminder(reminder) }) { Text("снять") }
        }
    }
    // The add controls exist only while fewer than three reminders are stored; at three the button
    // disappears until one is removed.
    if (state.value.signals.reminders.size < 3) {
        // Opens a 24-hour time picker preset to 13:00 and stores the chosen time as "HH:mm".
        val addReminderAt = {
            val time = LocalTime.of(13, 0)
            TimePickerDialog(
                context,
                { _, hour, minute -> model.addReminder(String.format("%02d:%02d", hour, minute)) },
                time.hour,
                time.minute,
                true,
            ).show()
        }

        // Notifications need POST_NOTIFICATIONS on Android 13+; ask for it before
        // opening the time picker.
        val permissionLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { granted ->
            if (granted) addReminderAt()
            else Toast.makeText(
                context,
                "Без разрешения на уведомления напоминания не придут. Включить можно в настройках телефона.",
                Toast.LENGTH_LONG,
            ).show()
        }
        // Below SDK 33, or when the permission is already granted, the picker opens at once;
        // otherwise the permission request runs first, and the picker opens only if it is granted,
        // while a denial shows a long toast instead.
        TagliOutlinedButton(
            onClick = {
                val needsPrompt = Build.VERSION.SDK_INT >= 33 &&
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS,
                    ) != PackageManager.PERMISSION_GRANTED
                if (needsPrompt) {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    addReminderAt()
                }
            },
        ) { Text("Добавить напоминание") }
    }
    Text(
        "Не напомнит, если за последние два часа уже была запись.",
        style = TagliType.caption,
        color = TagliColors.inkSoft,
    )
}

/**
 * Family page: bookmark colour, what the family sees, and a button that hands navigation to the
 * fridge through onOpenFridge.
 */
@Composable
fun FamilySettingsScreen(
    onBack: () -> Unit,
    onOpenFridge: () -> Unit,
    viewModel: NotebookSettingsViewModel = hiltViewModel(),
) {
    // Delegated with by, so state is read as a plain value here instead of through .value as on
    // the other screens.
    val state by viewModel.state.collectAsStateWithLifecycle()
    MessageToast(state.message, viewModel::consumeMessage)
    SettingsPage("Семья", onBack) {
        SettingsSection(
            "МОЯ ЗАКЛАДКА",
            "Этим цветом твоя закладка торчит из блокнотов семьи и магнит на холодильнике.",
        ) {
            // With no profile loaded the colour index passed is 0; the chosen colour goes to the
            // view model through BookmarkSetter.
            ColorRow(
                TagliColors.tabFamily,
                state.profile?.bookmarkColor ?: 0,
                "Цвет закладки",
                BookmarkSetter(viewModel),
            )
        }
        SettingsSection(
            "ЧТО ВИДИТ СЕМЬЯ",
            "По умолчанию — только блюда: холодильник для покупок, а не для контроля.",
        ) {
            // Each pair is key to label: the key is what preset() is matched against and what
            // setFamilyVisibility receives, the Russian text is only what is shown.
            val opts = listOf(
                "DISHES_NUMBERS" to "Блюда и цифры",
                "DISHES" to "Только блюда",
                "NOTHING" to "Ничего",
            )
            // Без настроек приватности показываем вариант по умолчанию — только блюда.
            Segmented(opts, state.familyPrivacy?.preset() ?: "DISHES", FamilyVisibilitySetter(viewModel))
        }
        SettingsSection("ХОЛОДИЛЬНИК") {
            Text(
                "Кто что ел сегодня, список «Купить», приглашение в семью и управление.",
                color = TagliColors.ink,
                style = TagliType.body,
            )
            // Does not navigate itself; it calls onOpenFridge from the caller.
            TagliButton(onOpenFridge) {
                Text("Открыть холодильник")
            }
        }
    }
}

/**
 * Day start selector in minutes after midnight, so 180 is shown as "03:00" and 0 as "00:00".
 */
@Composable
private fun ColumnScope.countingDayStartRow(profile: NotebookProfile?, countingState: CountingSettings, vm: NotebookSettingsViewModel) {
    // A notebook profile, when present, overrides the global day start.
    val current = if (profile != null) profile.dayStartMinutes else countingState.dayStartMinutes
    // remember(vm) keeps one setter instance across recompositions and makes a new one only when
    // the view model changes.
    Segmented(
        options = listOf(0 to "00:00", 180 to "03:00", 240 to "04:00", 300 to "05:00", 360 to "06:00"),
        current = current,
        onSelect = remember(vm) { DayStartSetter(vm) },
    )
}

/**
 * Three label switches; each update copies only its own flag inside counting, so the other
 * printing options and the rest of counting are kept.
 */
@Composable
private fun ColumnScope.countingMassNoteBarcodeRows(countingState: CountingSettings, vm: NotebookSettingsViewModel) {
    SwitchRow(
        label = "Масса нетто",
        checked = countingState.printMass,
        onCheckedChange = remember(vm) {
            { value -> vm.update { s -> s.copy(counting = s.counting.copy(printMass = value)) } }
        },
    )
    SwitchRow(
        label = "Примечание консультанта",
        desc = "Строка «ПРИМ.» под таблицей",
        checked = countingState.printNote,
        onCheckedChange = remember(vm) {
            { value -> vm.update { s -> s.copy(counting = s.counting.copy(printNote = value)) } }
        },
    )
    SwitchRow(
        label = "Штрихкод",
        desc = "Декоративный, для вида кулинарии",
        checked = countingState.printBarcode,
        onCheckedChange = remember(vm) {
            { value -> vm.update { s -> s.copy(counting = s.counting.copy(printBarcode = value)) } }
        },
    )
}

/**
 * Default recognition mode; the section hint above marks "THOROUGH" as premium, but this selector
 * itself writes either key.
 */
@Composable
private fun ColumnScope.countingAiModeRow(countingState: CountingSettings, vm: NotebookSettingsViewModel) {
    Segmented(
        options = listOf("FAST" to "Быстро", "THOROUGH" to "Дотошно"),
        current = countingState.aiMode,
        onSelect = remember(vm) {
            { value -> vm.update { s -> s.copy(counting = s.counting.copy(aiMode = value)) } }
        },
    )
}

/**
 * Label layout is stored in look, not counting, so this row reads from the settings state rather
 * than from CountingSettings.
 */
@Composable
private fun ColumnScope.countingLabelLayoutRow(vm: NotebookSettingsViewModel, settingsState: State<NotebookSettings>) {
    Segmented(
        options = listOf("SCATTER" to "Как попало", "NEAT" to "Ровно"),
        current = settingsState.value.look.labelLayout,
        onSelect = remember(vm) {
            { value -> vm.update { s -> s.copy(look = s.look.copy(labelLayout = value)) } }
        },
    )
}

/**
 * Only hides the dialog; nothing is sent to the view model.
 */
private fun onTargetsDismissed(visible: MutableState<Boolean>) {
    visible.value = false
}

/**
 * Hides the dialog and then hands the four values to setTargets, where the macros may be null.
 */
private fun saveTargets(
    vm: NotebookSettingsViewModel,
    visible: MutableState<Boolean>,
    kcal: Int,
    protein: Int?,
    fat: Int?,
    carbs: Int?,
) {
    visible.value = false
    vm.setTargets(kcal, protein, fat, carbs)
}

/**
 * The four text states are saveable but live only while the dialog is in composition, so each
 * opening starts with empty fields.
 */
@Composable
private fun TargetsDialog(onDismiss: () -> Unit, onSave: (Int, Int?, Int?, Int?) -> Unit) {
    val kcal = rememberSaveable { mutableStateOf("") }
    val protein = rememberSaveable { mutableStateOf("") }
    val fat = rememberSaveable { mutableStateOf("") }
    val carbs = rememberSaveable { mutableStateOf("") }

    // Empty or unparsable text gives null, which leaves Save disabled; for example "1199" and
    // "6001" are rejected while "1200" and "6000" pass.
    val parsedKcal = targetsDialogText(kcal).trim().toIntOrNull()
    // Daily calorie target must lie within 1200..6000 kcal.
    val valid = parsedKcal != null && parsedKcal in 1200..6000

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { ConfirmButton(onSave, parsedKcal, protein, fat, carbs, valid) },
        dismissButton = { CancelButton(onDismiss) },
        title = customNormTitle,
        text = { TargetsDialogContent(kcal, protein, fat, carbs) },
    )
}

/**
 * Returns the field's current text; TargetsDialog parses it for validation.
 */
private fun targetsDialogText(state: MutableState<String>): String = state.value

// Stop-list editors: each list gets its own add/remove handlers from the view model.
@Composable
private fun ColumnScope.StopListSection(
    prefs: StopListPrefs?,
    model: NotebookSettingsViewModel,
    state: State<NotebookSettings>,
) {
    Text("Не ем", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    // "Не ем" and "Плохо от" read from the UI state's prefs, and a null prefs shows both as empty
    // lists.
    ChipsEditor(prefs?.avoid ?: emptyList(), "добавить, например «арахис»",
        onAdd = remember(model) { AvoidAdder(model) },
        onRemove = remember(model) { AvoidRemover(model) })
    Text("Плохо от", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    ChipsEditor(prefs?.bad ?: emptyList(), "добавить, например «молочное»",
        onAdd = remember(model) { BadAdder(model) },
        onRemove = remember(model) { BadRemover(model) })
    Text("Стараюсь меньше", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    // "Стараюсь меньше" reads from the settings state's stop list, not from the UI state prefs
    // used by the two lists above.
    ChipsEditor(state.value.stopList.less, "добавить, например «сахар»",
        onAdd = remember(model) { LessAdder(model) },
        onRemove = remember(model) { LessRemover(model) })
}

@Composable
private fun ColumnScope.ConsultantSection(model: NotebookSettingsViewModel, state: State<NotebookSettings>) {
    Text("Правки", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    Segmented(listOf("ASK" to "Всегда спрашивать", "AUTO_SMALL" to "Мелочи — сам"), state.value.consultant.edits) { v ->
        model.update { it.copy(consultant = it.consultant.copy(edits = v)) }
    }
    Text("Тон", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    Segmented(listOf("DRY" to "Сухо", "FRIENDLY" to "По-дружески", "STRICT" to "Строго"), state.value.consultant.tone) { v ->
        model.update { it.copy(consultant = it.consultant.copy(tone = v)) }
    }
    Text("Сколько помнит переписки", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    // The stored memory value is the integer key, 4, 10 or 24; the words are only labels.
    Segmented(listOf(4 to "Чуть-чуть", 10 to "Обычно", 24 to "Много"), state.value.consultant.memory) { i ->
        model.update { it.copy(consultant = it.consultant.copy(memory = i)) }
    }
}
