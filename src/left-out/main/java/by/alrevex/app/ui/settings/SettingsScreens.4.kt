/*
 * Builds one settings page with sections for label gestures, stop-list counts, the consultant
 * account, who can see which data, and signals. RulesScreen reads two flows from the view model:
 * `settings` holds the editable preferences and `state` holds login, access, stop-list and message
 * data. Every editable control writes back by giving `model.update` a function that copies the
 * current settings with one field changed. StopSelectRow turns a single list kind plus that state
 * into a labelled row with a count.
 */
package by.alrevex.app.ui.settings

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.domain.notebook.StopListPrefs
import by.alrevex.app.domain.settings.GestureAction
import java.text.DateFormat
import java.util.Date

/**
 * Draws the whole page from the two collected values. `onBack` goes only to SettingsPage, and
 * `model` comes from Hilt unless a caller passes one in.
 */
@Composable
fun RulesScreen(onBack: () -> Unit, model: NotebookSettingsViewModel = hiltViewModel()) {
    // Both flows are collected with lifecycle awareness, so any new emission recomposes the page
    // while it is collected.
    val settings by model.settings.collectAsStateWithLifecycle()
    val ui by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    MessageToast(ui.message, model::consumeMessage)

    // Pairs each GestureAction with its label. The list is rebuilt on every recomposition and
    // shared by all four gesture rows.
    val actionOptions = GestureAction.ALL.map { it to GestureAction.label(it) }
    SettingsPage(title = "Правила и доступ", onBack = onBack) {
        // --- жесты --------------------------------------------------------
        SettingsSection(
            title = "ЖЕСТЫ НА ЭТИКЕТКЕ",
            footnote = "Любое действие есть и в меню долгого нажатия, и в действиях TalkBack.",
        ) {
            // Each gesture row copies both the outer settings and the nested `gestures` object and
            // changes only its own field, so the other three choices stay as they are.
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

        // --- стоп-лист ------------------------------------------------------
        val stopList = ui.stopList
        // Adds one StopSelectRow for each list kind, and each row picks its own count source from
        // `stopList` and `ui`.
        SettingsSection(
            title = "СТОП-ЛИСТ",
            footnote = "«Не ем» — консультант это не предложит никогда. «Плохо от» — помнит и учитывает. " +
                "«Стараюсь меньше» — видно только в итогах.",
        ) {
            StopSelectRow(ListKind.ALLERGY, stopList, ui)
            StopSelectRow(ListKind.AVOID, stopList, ui)
            StopSelectRow(ListKind.REDUCE, stopList, ui)
        }

        // --- консультант ----------------------------------------------------
        SettingsSection(
            title = "КОНСУЛЬТАНТ",
        ) {
            // A null login time becomes 0, which prints "not yet". Any positive value is shown as
            // a localized date and time.
            val lastLogin = ui.lastLoginAtMillis ?: 0L
            // Adds " как <email>" only when an email is present. If it is null the text reads "Ты
            // вошёл. Последний вход: …".
            if (ui.loggedIn) {
                Text(
                    "Ты вошёл${if (ui.userEmail != null) " как ${ui.userEmail}" else ""}. " +
                        "Последний вход: ${if (lastLogin > 0) DateFormat.getDateTimeInstance().format(Date(lastLogin)) else "ещё не было"}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Both sign-out buttons pass view-model method references directly, with no
                // confirmation step here.
                LsButton(
                    text = "Выйти из своего аккаунта" ,
                    onClick = model::signOutSelf
                )
                LsButton(
                    text = "Выйти из всех устройств",
                    onClick = model::signOutAll
                )
            } else {
                // Shown only when `ui.loggedIn` is false. It is the only primary button in this
                // section.
                LsButton(
                    text = "Войти аккаунтом провайдера",
                    onClick = model::signInWithProvider,
                    primary = true,
                )
                Text(
                    "Обычно это Google. Фото и данные уезжают только с правом и только на составление меню. " +
                        "Без входа всё работает локально.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

        // --- кто что видит -------------------------------------------------
        SettingsSection(
            title = "КТО ЧТО ВИДИТ",
            footnote = "Вес, рост и возраст не видит никто. Скрытое не уходит с сервера вовсе."
        ) {
            // These three access rows are read-only with no-op `onChange`, so they only show
            // state. A row is marked allowed only when its state equals ALLOWED, and every other
            // state shows as not allowed.
            PrivacyAccessRow(
                person = "Мозг — консультант",
                detail = "Видит заметки и доступные ему данные по праву.",
                allowed = ui.aiAccess == AiAccessState.ALLOWED,
                readOnly = true,
                onChange = {},
            )
            PrivacyAccessRow(
                person = "Радио — расшифровка",
                detail = "Слышит только записанные слова. Буквально.",
                allowed = ui.radioTranscriptEnabled == ConsentState.ALLOWED,
                readOnly = true,
                onChange = {},
            )
            val doctor = ui.doctorAccess
            // With `doctor` null the row is disabled and reads "пока не подключена". If a doctor
            // has empty scopes, `joinToString` yields "", which `ifEmpty` swaps for "область
            // доступа не задана", and the row shows as not allowed. With two scopes the detail
            // reads "A, B", using the default separator.
            PrivacyAccessRow(
                person = doctor?.displayName ?: "Докторша",
                detail = doctor?.scopes?.joinToString { it.russian }?.ifEmpty { "область доступа не задана" }
                    ?: "пока не подключена",
                allowed = doctor != null && doctor.scopes.isNotEmpty(),
                enabled = doctor != null,
                readOnly = true,
                onChange = {},
            )
        }

        // --- сигналы ---------------------------------------------------------
        SettingsSection(
            title = "СИГНАЛЫ",
            footnote = "По умолчанию тишина: без звуков и уведомлений, один тик вибрации в конце печати."
        ) {
            // Checks the system-level notification switch for this app. It runs on each
            // recomposition, so a change made in Android settings shows up only once the page
            // recomposes.
            val canNotify = NotificationManagerCompat.from(context).areNotificationsEnabled() != false
            // The toggle shows on only if the stored flag and system permission are both true.
            // Turning it off always stores false. Turning it on stores true only when the system
            // allows it; otherwise it opens system settings and leaves the stored flag unchanged.
            LsToggle(
                label = "Уведомления",
                detail = "Просьба посмотреть, токен уходит, доктор написал.",
                value = settings.notifications && canNotify,
                onChange = {
                    if (!it) model.update { s -> s.copy(notifications = false) }
                    else if (canNotify) model.update { s -> s.copy(notifications = true) }
                    else openNotificationsSettings(context)
                },
            )
            // This warning and button appear only while the system blocks notifications.
            if (!canNotify) {
                // Сигналы урезаются системой, не местом: честно пишем почему.
                Text(
                    "Буквы невидимы: уведомления для приложения отключены в настройках Android.",
                    style = MaterialTheme.typography.bodySmall,
                    color = LsColors.AlarmRed,
                )
                LsButton(
                    text = "Открыть настройки уведомлений",
                    onClick = { openNotificationsSettings(context) },
                    primary = false,
                )
            }
            // Sounds and vibration write the new value straight into the settings, with no system
            // check.
            LsToggle(
                label = "Звуки",
                detail = "По умолчанию выключены. Работают и когда включишь.",
                value = settings.sounds,
                onChange = { v -> model.update { it.copy(sounds = v) } },
            )
            LsToggle(
                label = "Вибрация",
                detail = "Один тик в конце печати текста мозгу.",
                value = settings.vibration,
                onChange = { v -> model.update { it.copy(vibration = v) } },
            )
        }
    }
}

/** Строка стоп-листа: показывает, сколько отмечено. */
@Composable private fun StopSelectRow(
    kind: ListKind,
    stopList: StopListPrefs,
    ui: SettingsUiState,
) {
    // ALLERGY counts `stopList.triggerCodes` and AVOID counts `ui.avoidedProductIds`, so the two
    // counts come from different state objects.
    val count = when (kind) {
        ListKind.ALLERGY -> stopList.triggerCodes.size
        ListKind.AVOID -> ui.avoidedProductIds.size
        ListKind.REDUCE -> 0
    }
    // Overrides LocalRowSurface with a transparent color for everything composed inside this
    // block.
    CompositionLocalProvider(
        LocalRowSurface provides
            androidx.compose.ui.graphics.Color.Transparent
    ) {
        // The label joins the kind's Russian name and the count, for example "<name>: 3".
        LsRow(
            label = "${kind.russian}: $count"
        ) {
            LsButton(
                text = "Посмотреть",
                onClick = {},
                primary = false,
            )
        }
    }
}
