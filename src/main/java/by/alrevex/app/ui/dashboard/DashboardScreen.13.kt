package by.alrevex.app.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import by.alrevex.app.ui.theme.BookmarkTabShape
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

@Composable

private fun BookmarkTab(

    text: String,

    color: Color,

    onClick: () -> Unit,

) {

    // Remembered so that clip and background reuse one shape instance across recompositions.
    val plateStart = remember { BookmarkTabShape() }

    // Padding comes after clickable, so the whole 70x36 tab takes clicks and only the label is
    // inset. Clip comes before clickable, so the ripple stays inside the tab shape.
    Box(

        modifier = Modifier

            .size(width = 70.dp, height = 36.dp)

            .clip(plateStart)

            .background(color = color, shape = plateStart)

            .clickable(

                role = Role.Button,

                onClickLabel = "Открыть блокнот: $text",

                onClick = onClick,

            )

            .padding(start = 16.dp, end = 6.dp),

        contentAlignment = Alignment.CenterStart,

    ) {

        // The tab has a fixed width, so long labels stay on one line and end in an ellipsis.
        Text(

            text = text,

            style = TagliType.bookmarkTab,

            color = TagliColors.white,

            maxLines = 1,

            overflow = TextOverflow.Ellipsis,

        )

    }

}
