/*
 * A top-level dataStore delegate gives every Context one shared survey result store, backed by
 * this file.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.datastore.dataStore

internal const val SURVEY_RESULT_FILE_NAME =
    "pelvabex_flightrecorder_survey_result.json"
internal val Context.surveyResultDataStore by dataStore(
    SURVEY_RESULT_FILE_NAME, serializer = PreferencesSerializer.instance
)
