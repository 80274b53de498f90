/*
 * Backs the cover screen with one CoverUiState flow, and every action writes to it through update
 * and copy. At construction three coroutines start: an update check, a profile load and an
 * entitlements load. The profile and entitlements loads show what is cached first and fetch again
 * only when the cache is missing or stale. Notebook-page edits go through notebookEdit and
 * applyProfile, which adopt the whole profile the server sends back. Questionnaire and weight
 * writes go through profiles and then fetch the page again. The busy flag drops a second photo,
 * page, questionnaire, weight or deletion write while one is pending, and message holds a one-shot
 * text until consumeMessage clears it.
 */
package by.alrevex.app.ui.cover

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.alrevex.app.data.accent.AccentStore
import by.alrevex.app.data.image.ImagePreparer
import by.alrevex.app.data.local.CoachMarkStore
import by.alrevex.app.data.notebook.NotebookRepository
import by.alrevex.app.data.settings.SettingsRepository
import by.alrevex.app.data.update.UpdateChecker
import by.alrevex.app.domain.cache.Freshness
import by.alrevex.app.domain.friends.FriendsRepository
import by.alrevex.app.domain.friends.FriendsResult
import by.alrevex.app.domain.notebook.NotebookProfile
import by.alrevex.app.domain.notebook.Outcome
import by.alrevex.app.domain.premium.PremiumRepository
import by.alrevex.app.domain.premium.PremiumResult
import by.alrevex.app.domain.profile.ProfileResult
import by.alrevex.app.domain.profile.UserProfileRepository
import by.alrevex.app.domain.session.SessionRepository
import by.alrevex.app.domain.settings.NotebookSettings
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The cover: reads the notebook profile and the premium entitlements, owns the
 * friend code, and logs out.
 */
@HiltViewModel
class CoverViewModel
    @Inject
    constructor(
        private val sessionRepository: SessionRepository,
        private val premiumRepository: PremiumRepository,
        private val coachMarkStore: CoachMarkStore,
        private val notebook: NotebookRepository,
        private val profiles: UserProfileRepository,
        private val friends: FriendsRepository,
        private val settings: SettingsRepository,
        private val images: ImagePreparer,
        private val updates: UpdateChecker,
        private val accent: AccentStore,
    ) : ViewModel() {
        // This is the single mutable source. Each write uses update with copy, so coroutines that
        // finish in any order apply their change to the latest value rather than to a snapshot.
        private val _state = MutableStateFlow(CoverUiState())
        val state: StateFlow<CoverUiState> = _state.asStateFlow()

        /** The signed-in person's own settings. */
        val settingsFlow: StateFlow<NotebookSettings> = settings.settings

        // The three launches run independently in viewModelScope and are cancelled when the view
        // model is cleared. Their finishing order is not fixed, so each one writes only its own
        // fields.
        init {
            viewModelScope.launch {
                // A null check result leaves update untouched; only a found value is stored.
                updates.check()?.let { found -> _state.update { it.copy(update = found) } }
            }
            viewModelScope.launch {
                // A reopen draws the cover from the last fetch, no spinner.
                val cached = notebook.cachedProfile()
                if (cached != null) {
                    // The friend code comes from the cached page too, so it can show without a
                    // separate request; it may be null here.
                    _state.update { it.copy(profile = cached.value, friendCode = cached.value.friendCode) }
                }
                // 120_000L is passed as the freshness limit. A cached page within it skips the
                // network; one beyond it, or no cache at all, calls refreshProfile.
                if (cached == null || !cached.isFresh(120_000L)) {
                    refreshProfile()
                }
            }
            viewModelScope.launch {
                val cached = premiumRepository.cachedEntitlements()
                if (cached != null) _state.update { it.copy(entitlements = cached.value) }
                // This is the same cache-first pattern. A result that is not Success is discarded,
                // so any cached entitlements stay on screen.
                if (cached == null || !cached.isFresh(Freshness.ENTITLEMENTS)) {
                    (premiumRepository.entitlements() as? PremiumResult.Success)?.let { result ->
                        _state.update { it.copy(entitlements = result.value) }
                    }
                }
            }
        }

        // Pulls the freshest notebook read from the server. Skipped on error so a
        // stale view stays put.
        private suspend fun refreshProfile() {
            (notebook.profile() as? Outcome.Ok)?.let { result ->
                _state.update { state ->
                    val code = result.value.friendCode ?: state.friendCode
                    // A null code from the server keeps the code already held. For example, a held
                    // code X and a fetched null leave X; a fetched Y replaces it.
                    state.copy(profile = result.value, friendCode = code)
                }
            }
        }

        // Call this after the message has been shown, so it is not shown again when the state is
        // collected anew.
        fun consumeMessage() = _state.update { it.copy(message = null) }

        // ── the notebook page (name, username, spine, bookmark) ──

        fun setName(name: String) =
            notebookEdit { notebook.updateNotebook(displayName = name.trim()) }

        // Name and username are both trimmed before sending, so " ann " goes out as "ann".
        fun setUsername(username: String) =
            notebookEdit { notebook.updateNotebook(username = username.trim()) }

        // Unlike the other page edits, this neither checks nor sets busy, so it can run alongside
        // one of them.
        fun setSpine(index: Int) {
            // Optimistic recolour: the server write confirms in the background; a refusal reverts.
            val before = _state.value.profile
            // With no profile loaded, the local profile stays null, but the accent below still
            // changes.
            _state.update { it.copy(profile = it.profile?.copy(spineColor = index)) }
            accent.set(index) // the app re-themes to the new cover
            viewModelScope.launch {
                // On Ok the server's profile replaces the optimistic one.
                when (val result = notebook.updateNotebook(spineColor = index)) {
                    is Outcome.Ok -> _state.update { it.copy(profile = result.value) }
                    is Outcome.Fail -> {
                        // If there was no earlier profile, the accent is not reverted and the
                        // profile goes back to null.
                        before?.let { accent.set(it.spineColor) } // put the old cover back
                        _state.update { it.copy(profile = before, message = result.message) }
                    }
                }
            }
        }

        fun setBookmark(index: Int) =
            notebookEdit { notebook.updateNotebook(bookmarkColor = index) }

        /** The account's friend code, drawn from the server. */
        fun requestFriendCode() {
            // This call is not gated by busy. A failure sets a fixed message and keeps the code
            // already held.
            viewModelScope.launch {
                when (val result = friends.myCode()) {
                    is FriendsResult.Success -> _state.update { it.copy(friendCode = result.value) }
                    is FriendsResult.Failure -> _state.update { it.copy(message = "Не удалось получить код") }
                }
            }
        }

        // ── avatar ──

        /** Prepare the picked photo, upload it and take the updated profile back. */
        fun setPhoto(uri: Uri) {
            // A pick made while another write is pending is dropped without a message.
            if (_state.value.busy) return
            _state.update { it.copy(busy = true) }
            viewModelScope.launch {
                // A failed Result and a null value both count as an unusable photo. That path
                // clears busy itself, because applyProfile is never reached.
                val prepared = images.prepare(uri).getOrNull()
                if (prepared == null) {
                    _state.update { it.copy(busy = false, message = "Не получилось открыть фото") }
                    return@launch
                }
                // applyProfile clears busy on both outcomes and shows the fixed success text only
                // on Ok.
                applyProfile(
                    notebook.uploadPhoto(prepared.base64, prepared.mimeType),
                    successMessage = "Фото вклеено",
                )
            }
        }

        // Removing the photo also answers with the whole profile, so it shares the page-edit path.
        fun deletePhoto() = notebookEdit { notebook.deletePhoto() }

        /** One place for the notebook-page edits: they answer with the whole profile,
         *  so the cover adopts it, or shows the server's words. */
        private fun notebookEdit(block: suspend () -> Outcome<NotebookProfile>) {
            // While busy is set, the edit is ignored without a message.
            if (_state.value.busy) return
            _state.update { it.copy(busy = true) }
            viewModelScope.launch {
                // block is invoked inside the coroutine, after busy is set. A null successMessage
                // clears any earlier message on success.
                applyProfile(block(), successMessage = null)
            }
        }

        // Every branch resets busy, which lets the next gated write through. On Fail the server's
        // own message is shown.
        private fun applyProfile(
            result: Outcome<NotebookProfile>,
            successMessage: String?,
        ) {
            when (result) {
                is Outcome.Ok ->
                    _state.update { it.copy(profile = result.value, busy = false, message = successMessage) }
                is Outcome.Fail -> _state.update { it.copy(busy = false, message = result.message) }
            }
        }

        // ── about me: the anketa ──

        fun setHeight(cm: Int) = aboutMe { it.copy(heightCm = cm) }

        fun setBirthDate(date: java.time.LocalDate) = aboutMe { it.copy(birthDate = date) }

        fun setSex(sex: by.alrevex.app.domain.profile.Sex) = aboutMe { it.copy(sex = sex) }

        fun setGoal(goal: by.alrevex.app.domain.profile.Goal) = aboutMe { it.copy(goal = goal) }

        fun setActivity(level: by.alrevex.app.domain.profile.ActivityLevel) =
            aboutMe { it.copy(activityLevel = level) }

        /** Apply the change to the anketa drawn from the profile and save it; the
         *  profile is then fetched again. */
        private fun aboutMe(change: (by.alrevex.app.domain.profile.UserProfileDraft) -> by.alrevex.app.domain.profile.UserProfileDraft) {
            // With no profile loaded yet, the edit is ignored without a message.
            val current = _state.value.profile ?: return
            // The draft is rebuilt from the current profile, so one edit keeps the other four
            // fields. For example, setHeight(180) with sex, birth date, goal and activity already
            // set yields a full draft with heightCm 180.
            val draft = change(
                by.alrevex.app.domain.profile.UserProfileDraft(
                    sex = current.sex,
                    birthDate = current.birthDate,
                    heightCm = current.heightCm,
                    goal = current.goal,
                    activityLevel = current.activityLevel,
                ),
            )
            // Without all five fields an edit cannot go through.
            if (draft.sex == null || draft.birthDate == null || draft.heightCm == null ||
                draft.goal == null || draft.activityLevel == null
            ) {
                // This check runs before the busy check, so the missing-fields message can appear
                // even while another write is pending. Nothing is sent.
                _state.update { it.copy(message = "Сначала заполни все поля анкеты") }
                return
            }
            if (_state.value.busy) return
            _state.update { it.copy(busy = true) }
            viewModelScope.launch {
                // Success is matched as a single value, and Failure by type, which carries a
                // reason.
                when (val result = profiles.updateProfile(draft)) {
                    ProfileResult.Success -> {
                        // The numbers beneath changed: drop the notebook's cached page and fetch it again.
                        notebook.profileChanged()
                        // refreshProfile runs before busy is cleared, so the controls stay locked
                        // until the fresh page is in. If that fetch fails, the old page stays and
                        // busy is cleared anyway.
                        refreshProfile()
                        _state.update { it.copy(busy = false, message = "Сохранено, норма пересчитана") }
                    }
                    is ProfileResult.Failure -> {
                        // The TOO_YOUNG, GOAL_NOT_ALLOWED and NO_CONNECTION reasons get their own
                        // texts. Any other reason falls to the generic text.
                        val text = when (result.reason) {
                            by.alrevex.app.domain.profile.ProfileError.TOO_YOUNG ->
                                "Tagli пока для тех, кому исполнилось 13"
                            by.alrevex.app.domain.profile.ProfileError.GOAL_NOT_ALLOWED ->
                                "До 18 лет доступна только цель «держать»"
                            by.alrevex.app.domain.profile.ProfileError.NO_CONNECTION ->
                                "Нет связи"
                            else -> "Не получилось сохранить"
                        }
                        _state.update { it.copy(busy = false, message = text) }
                    }
                }
            }
        }

        /** Record today's weight. */
        fun setWeight(kg: Double) {
            if (_state.value.busy) return
            _state.update { it.copy(busy = true) }
            viewModelScope.launch {
                // The date comes from LocalDate.now(), the device's current day in its default
                // zone. kg is passed as given.
                when (profiles.recordWeight(kg, java.time.LocalDate.now())) {
                    ProfileResult.Success -> {
                        // As with the questionnaire, the cached page is dropped and fetched again
                        // before busy clears.
                        notebook.profileChanged()
                        refreshProfile()
                        _state.update { it.copy(busy = false, message = "Вес записан") }
                    }
                    is ProfileResult.Failure ->
                        _state.update { it.copy(busy = false, message = "Не получилось записать вес") }
                }
            }
        }

        // ── the look ──

        fun setTheme(theme: String) = settings.update { s -> s.copy(look = s.look.copy(theme = theme)) }

        // The call is fire-and-forget and this view model's state is not reset.
        fun logout() {
            viewModelScope.launch { sessionRepository.logout() }
        }

        /**
         * Delete the account for good; on success the session is dropped like any logout.
         */
        fun deleteAccount() {
            // The busy gate keeps a second tap from sending a second deletion.
            if (_state.value.busy) return
            _state.update { it.copy(busy = true) }
            viewModelScope.launch {
                // On Ok, busy is left set while the session is dropped. On Fail, the server's
                // message is appended to a fixed prefix.
                when (val result = notebook.deleteAccount()) {
                    is Outcome.Ok -> sessionRepository.logout()
                    is Outcome.Fail ->
                        _state.update { it.copy(busy = false, message = "Не удалось удалить: " + result.message) }
                }
            }
        }

        fun resetHints() {
            viewModelScope.launch {
                // The confirmation message is set only after the reset has completed.
                coachMarkStore.reset()
                _state.update { it.copy(message = "Подсказки появятся снова, по одной") }
            }
        }
    }
