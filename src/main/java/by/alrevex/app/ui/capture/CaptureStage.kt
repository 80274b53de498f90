package by.alrevex.app.ui.capture

import by.alrevex.app.domain.food.PrintedLabel
import by.alrevex.app.domain.food.RecognitionError
import java.util.UUID

/** The stages the capture UI can be in. */
sealed interface CaptureStage {
    /** No active capture. */
    data object Compose : CaptureStage

    /** Stuck with a form that still waits for a decision. */
    data class Stuck(val form: LabelForm) : CaptureStage

    /** A question with a closed set of answer options. */
    data class Clarify(val question: String, val options: List<String>) : CaptureStage

    /** A label is being printed; [printed] is set once it is known. */
    data class Printing(val id: UUID, val printed: PrintedLabel? = null) : CaptureStage

    /** Recognition failed. */
    data class Jam(val error: RecognitionError) : CaptureStage

    /** The picture isn't food. */
    data class NotFood(val comment: String) : CaptureStage

    /** The label editor, with an optional [problem] message. */
    data class Editor(
        val form: LabelForm,
        val sticking: Boolean = false,
        val problem: String? = null,
    ) : CaptureStage
}
