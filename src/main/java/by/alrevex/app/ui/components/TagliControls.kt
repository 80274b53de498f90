/*
 * Wraps Material 3 controls in the app's look: each function fixes shape, colours and border from
 * TagliColors and tagliShapes, and passes the caller's modifier, enabled flag and content straight
 * through. TagliButton and PressableObject each keep their own remembered interaction source and
 * read its pressed state on every recomposition. A press therefore moves the control down and
 * drops its hard shadow in the same frame. Each composable instance owns its own source, so no
 * state is shared between calls.
 */
package by.alrevex.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.hardShadow
import by.alrevex.app.ui.theme.tagliShapes

/** Primary button: eggplant fill, white label, comic drop shadow that “presses”. */
@Composable
fun TagliButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // Remembered so the same source survives recomposition; a fresh one each time would lose the
    // pressed state mid-gesture. Button below receives it and emits the press interactions read on
    // the next line.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // elevation = null turns off Material's own shadow, so hardShadow is the only depth cue.
    Button(
        onClick = onClick,
        modifier = modifier
            .heightIn(min = 48.dp)
            .offset(y = if (pressed && enabled) 3.dp else 0.dp)
            .then(
                if (enabled && !pressed) {
                    // The shadow is drawn only when the button is enabled and at rest. A press
                    // removes it while offset moves the button down by the same 3dp passed here.
                    // Disabled buttons get neither shadow nor offset.
                    Modifier.hardShadow(TagliColors.eggplantShadow, 3.dp, 12.dp)
                } else Modifier,
            ),
        enabled = enabled,
        shape = tagliShapes.medium,
        colors = ButtonDefaults.buttonColors(
            containerColor = TagliColors.eggplant,
            contentColor = TagliColors.white,
            disabledContainerColor = TagliColors.switchOff,
            disabledContentColor = TagliColors.inkSoftFixed,
        ),
        elevation = null,
        interactionSource = interactionSource,
        content = content,
    )
}

/** Secondary button: card fill, accent label and border. No shadow. */
@Composable
fun TagliOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // Stays in place when pressed and has no hard shadow. The border colour is chosen here from
    // enabled because outlinedButtonColors has no border slot, so a disabled button shows a muted
    // border matching its muted label.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.heightIn(min = 48.dp),
        enabled = enabled,
        shape = tagliShapes.medium,
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = TagliColors.card,
            contentColor = TagliColors.accent,
            disabledContainerColor = TagliColors.card,
            disabledContentColor = TagliColors.inkMuted,
        ),
        border = BorderStroke(1.5.dp, if (enabled) TagliColors.accent else TagliColors.inkMuted),
        content = content,
    )
}

/** A flat, hard-edged card with a crisp ink border (warning text colour on a warning background). */
@Composable
fun TagliCard(
    modifier: Modifier = Modifier,
    colors: CardColors = CardDefaults.cardColors(),
    content: @Composable ColumnScope.() -> Unit,
) {
    // Warning styling is inferred from exact colour equality. Only a containerColor equal to
    // TagliColors.warningBg gets the warnText border; the default cardColors() or any near colour
    // gets the ink border.
    val warn = colors.containerColor == TagliColors.warningBg
    Card(
        modifier = modifier,
        shape = tagliShapes.medium,
        colors = colors,
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.5.dp, if (warn) TagliColors.warnText else TagliColors.ink),
        content = content,
    )
}

/**
 * Eggplant track and border when on, switchOff when off, and a white thumb both ways. Only these
 * six colours are set, so disabled states fall back to SwitchDefaults, and thumbContent = null
 * leaves the thumb without an icon.
 */
@Composable
fun TagliSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        thumbContent = null,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = TagliColors.white,
            checkedTrackColor = TagliColors.eggplant,
            checkedBorderColor = TagliColors.eggplant,
            uncheckedThumbColor = TagliColors.white,
            uncheckedTrackColor = TagliColors.switchOff,
            uncheckedBorderColor = TagliColors.switchOff,
        ),
    )
}

/**
 * A pill chip: card colour at rest with an ink border, solid eggplant + white text when selected.
 */
@Composable
fun TagliFilterChip(
    selected: Boolean,
    onClick: () -> Unit,
    label: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The border is built with enabled = true: only selection changes the border colour.
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = label,
        modifier = modifier.heightIn(min = 36.dp),
        enabled = enabled,
        shape = CircleShape,
        colors = FilterChipDefaults.filterChipColors(
            containerColor = TagliColors.card,
            labelColor = TagliColors.ink,
            selectedContainerColor = TagliColors.eggplant,
            selectedLabelColor = TagliColors.white,
        ),
        border = FilterChipDefaults.filterChipBorder(
            enabled = true,
            selected = selected,
            borderColor = TagliColors.ink,
            selectedBorderColor = TagliColors.eggplant,
            borderWidth = 1.5.dp,
            selectedBorderWidth = 1.5.dp,
        ),
    )
}

/**
 * A pressable "object": a [face] of [shape] standing on a hard [depth] shadow [depthY] below it
 * (corner [radius]; round for a [CircleShape]), with an optional 1.5dp [outline]. Pressed, the
 * face sinks onto its shadow, as in [TagliButton]. [iconOnly]: the content is a bare icon, so
 * [contentDescription] replaces its semantics; otherwise the content's semantics are merged.
 */
@Composable
fun PressableObject(
    size: Dp,
    shape: Shape,
    face: Color,
    depth: Color,
    outline: Color?,
    depthY: Dp,
    radius: Dp,
    iconOnly: Boolean,
    onClick: () -> Unit,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // One source per instance, remembered as in TagliButton. The clickable below writes press
    // events into it.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // Offset comes first in the chain, so face, outline and content all move together. The shadow
    // is added only at rest, with circle set when shape equals CircleShape. Because indication =
    // null, the sink is the only press feedback and there is no ripple.
    Box(
        modifier = modifier
            .size(size)
            .offset(y = if (pressed) depthY else 0.dp)
            .then(if (!pressed) Modifier.hardShadow(depth, depthY, radius, circle = shape == CircleShape) else Modifier)
            .background(face, shape)
            .then(if (outline != null) Modifier.border(1.5.dp, outline, shape) else Modifier)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .then(
                if (iconOnly) {
                    // clearAndSetSemantics discards the icon's own semantics. If
                    // contentDescription is null, the button is announced by its role alone.
                    Modifier.clearAndSetSemantics {
                        role = Role.Button
                        contentDescription?.let { this.contentDescription = it }
                    }
                } else {
                    // Child semantics such as text are kept and merged into one node with the
                    // button role. A non-null contentDescription is added alongside them.
                    Modifier.semantics(mergeDescendants = true) {
                        role = Role.Button
                        contentDescription?.let { this.contentDescription = it }
                    }
                },
            ),
        contentAlignment = Alignment.Center,
    ) { content() }
}
