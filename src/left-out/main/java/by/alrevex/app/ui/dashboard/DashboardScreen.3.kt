/*
 * Draws the dashboard body and the page shown when the diary cannot be displayed, both in Jetpack
 * Compose. DashboardContent stacks the day panel, a caption, one row per diary entry and an
 * optional failure line inside a pull-to-refresh box, and passes each user action back out through
 * its callbacks. ErrorBox turns a DiaryError into a Russian message with a single button, either
 * retry or login. Neither function remembers any state of its own: what is shown comes from the
 * parameters, and changes happen only in the callers that handle the callbacks.
 */
package by.alrevex.app.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import by.alrevex.app.domain.diary.Diary
import by.alrevex.app.domain.diary.DiaryEntry
import by.alrevex.app.domain.diary.DiaryError
import by.alrevex.app.domain.tip.Tip
import by.alrevex.app.ui.capture.LabelEditKey
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

/**
 * refreshing only drives the pull indicator, and the content below stays on screen during a
 * refresh. onRefresh is what the pull gesture calls.
 */
@Composable
private fun DashboardContent(
    diary: Diary,
    isToday: Boolean,
    isCurrent: Boolean,
    tip: Tip?,
    onTearTip: () -> Unit,
    refreshing: Boolean,
    error: DiaryError?,
    onRefresh: () -> Unit,
    onDeleteEntry: (DiaryEntry) -> Unit,
    stuckVocabulary: String?,
    onStuckPlayed: (String) -> Unit,
    onEditEntry: (LabelEditKey) -> Unit,
    onRepeatEntry: (DiaryEntry, String) -> Unit,
    onPresetEntry: (DiaryEntry, String) -> Unit,
) {
    // Pull-to-refresh exists only once a diary is loaded; the error and blank pages have no pull
    // gesture, so their only action is the button.
    PullToRefreshBox(
        isRefreshing = refreshing,
        onRefresh = onRefresh,
        modifier = Modifier.fillMaxSize(),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = Space.screenH, vertical = Space.l),
            verticalArrangement = Arrangement.spacedBy(Space.l),
        ) {
            // The tip and stuck-vocabulary values pass through unchanged; tearing the tip or
            // playing the word only reports back through onTearTip and onStuckPlayed.
            OrigamiDayPanel(
                diary = diary,
                isToday = isToday,
                isCurrent = isCurrent,
                tip = tip,
                onTearTip = onTearTip,
                stuckVocabulary = stuckVocabulary,
                onStuckPlayed = onStuckPlayed,
            )

            Text(
                "запись",
                style = TagliType.labelCaps,
                color = TagliColors.inkFaint,
                modifier = Modifier.padding(start = Space.s)
            )

            // Entries are drawn in list order inside a plain Column, so all of them are composed
            // at once. The delete, repeat and preset lambdas capture entry and hand it back with
            // the slot or preset name, while edit converts whatever the row passes into a
            // LabelEditKey.
            diary.entries.forEach { entry ->
                JournalEntryRow(
                    entry,
                    onDelete = { onDeleteEntry(entry) },
                    onEdit = { onEditEntry(it.toLabelEditKey()) },
                    onRepeat = { slot -> onRepeatEntry(entry, slot) },
                    onAddToPreset = { name -> onPresetEntry(entry, name) },
                )
            }
            // The error shown here sits alongside a diary that is still displayed, so the text
            // says the saved copy is being shown.
            error?.let {
                // Any non-null error gives the same line; which DiaryError it was is not shown
                // here.
                Text(
                        "обновление не удалось — показываю сохранённую запись",
                        style = TagliType.caption,
                    color = TagliColors.inkSoft,
                )
            }
        }
    }
}

/**
 * The caller's modifier is applied to the outer column only; the card and the button row build
 * their own Modifiers.
 */
@Composable
private fun ErrorBox(
    error: DiaryError,
    onRetry: () -> Unit,
    onRequireLogin: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This when is an expression with no else branch, so every DiaryError case must be listed
    // here; ResponseInvalid and ServerError share one message.
    val message = when (error) {
        DiaryError.RequiresLogin -> "нужен вход"
        DiaryError.RateLimited -> "сома перегрелся · попробуй чуть позже"
        DiaryError.NetworkUnavailable -> "нет связи · дневник появится, когда связь вернётся"
        // ServerError and Unknown are matched with is, as types; the other names are matched as
        // single values.
        DiaryError.ResponseInvalid, is DiaryError.ServerError -> "сома переварил завтрак и попросил проверку связи · попробуйте позже"
        is DiaryError.Unknown -> "что-то пошло не так · попробуйте ещё раз"
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Space.screenH, vertical = Space.l),
        verticalArrangement = Arrangement.spacedBy(Space.s),
    ) {
        PaperCard(modifier = Modifier.fillMaxWidth(), variant = PaperVariant.Inset) {
            Column(modifier = Modifier.fillMaxWidth().padding(Space.l), verticalArrangement = Arrangement.spacedBy(Space.m)) {
                Text(message, color = TagliColors.inkSoft, style = TagliType.body, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    // RequiresLogin offers the login action instead of retry; every other error
                    // offers retry.
                    if (error == DiaryError.RequiresLogin) {
                        // Both buttons have the same fixed 180 dp width, so the row looks the same
                        // whichever one is shown.
                        PillButton("к входу", onClick = onRequireLogin, modifier = Modifier.width(180.dp))
                    } else {
                        PillButton("повторить", onClick = onRetry, modifier = Modifier.width(180.dp))
                    }
                }
            }
        }
    }
}

