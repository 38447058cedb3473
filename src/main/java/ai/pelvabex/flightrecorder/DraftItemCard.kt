/*
 * Shows one saved feedback report as a list row with a thumbnail, a type label, the time recording
 * stopped, a two-line description and a trailing arrow. DraftItemCard takes Resources from the
 * composition's context and passes them to typeLabel, which turns the record's classification and
 * enhancement category into display text. When neither gives a known label, typeLabel falls back
 * to a bracketed new-capture label.
 */
package ai.pelvabex.flightrecorder

import android.content.res.Resources
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun DraftItemCard(draft: FeedbackReportRecord, modifier: Modifier = Modifier) {
    val res = LocalContext.current.resources

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weighted so it takes the width left after the arrow icon, which keeps the icon pinned at
        // the end of the outer row.
        Row(
            Modifier
                .weight(2f)
                .wrapContentHeight(),
            Arrangement.Start,
            Alignment.Top
        ) {
            // Passes the thumbnail name only when the record has that field set; otherwise
            // ThumbnailView receives null.
            val input: String?
            if (draft.hasThumbnail()) {
                input = draft.thumbnail
            } else {
                input = null
            }
            ThumbnailView(
                filename = input
            )

            Column(modifier = Modifier.padding(start = 12.dp), Arrangement.Top, Alignment.Start) {
                FlowRow(
                    horizontalArrangement = Arrangement.Start,
                    verticalArrangement = Arrangement.Top,
                ) {
                    ReportTextLabel(
                        Modifier.padding(end = 12.dp),
                        typeLabel(draft, res),
                        typography = TypographyStyle.BODY_LARGE_SEMI_BOLD
                    )
                    // The stop time is read as epoch milliseconds.
                    val date = Date(draft.dateTimeRecordingStopped.toLong())
                    // Formatting and parsing keep minute precision, then only hour, minute and
                    // marker are shown, in the device's default time zone. For example, a stop at
                    // 14:05 local time renders as "2:05 PM". Locale.US fixes the AM/PM text
                    // whatever the device language.
                    val dateTime =
                        SimpleDateFormat("MMM d, yyyy h:mm a", Locale.US).format(date)
                    // If parsing yields null, the current time is shown instead.
                    val dateTimeDate: Date =
                        SimpleDateFormat("MMM d, yyyy h:mm a", Locale.US).parse(dateTime)
                            ?: Date()
                    val dateTimeStr =
                        SimpleDateFormat("h:mm a", Locale.US).format(dateTimeDate)
                    ReportTextLabel(
                        null,
                        dateTimeStr,
                        typography = TypographyStyle.BODY_MEDIUM,
                        textColor = ThemeColors.teal
                    )
                }
                // Only a truly empty description gets the placeholder; whitespace-only text is
                // shown as is.
                val desc = if (draft.userDescription.isEmpty()) {
                    stringResource(R.string.pelvabex_flightrecorder_no_information)
                } else {
                    draft.userDescription
                }
                // Capped at two lines so long descriptions keep rows compact.
                ReportTextLabel(
                    null,
                    desc,
                    maxLines = 2
                )

            }


        }
        Icon(
            imageVector = Icons.Default.KeyboardArrowRight,
            contentDescription = stringResource(R.string.pelvabex_flightrecorder_right_arrow),
            modifier = Modifier
                .padding(start = 6.dp)
                .size(24.dp),
            tint = MaterialTheme.colorScheme.onBackground
        )
    }
}


/**
 * A plain function rather than a composable, so it takes Resources explicitly. BUG maps to the bug
 * label, and ENHANCEMENT maps to usability, feature request or insight by its category. An
 * ENHANCEMENT without a category or with another category, and any other classification, get the
 * new-capture label in square brackets.
 */
internal fun typeLabel(draft: FeedbackReportRecord, res: Resources): String {
    return when (draft.userClassification) {
        ReportType.BUG -> res.getString(R.string.pelvabex_flightrecorder_bug)
        ReportType.ENHANCEMENT -> {
            // retrieve the enhancement classification
            if (draft.hasEnhancementType()) {
                when (draft.enhancementType) {
                    FeedbackCategory.USABILITY -> res.getString(R.string.pelvabex_flightrecorder_usability)
                    FeedbackCategory.FEATURE -> res.getString(R.string.pelvabex_flightrecorder_feature_request)
                    FeedbackCategory.INSIGHT -> res.getString(R.string.pelvabex_flightrecorder_insight)
                    else -> "[${res.getString(R.string.pelvabex_flightrecorder_new_capture)}]"
                }
            } else {
                "[${res.getString(R.string.pelvabex_flightrecorder_new_capture)}]"
            }
        }
        else -> "[${res.getString(R.string.pelvabex_flightrecorder_new_capture)}]"
    }
}
