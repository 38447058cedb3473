/*
 * Runs content with the updater, the composer and the changed flags, then opens a replaceable
 * group keyed by groupKey, which the caller must end later.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;

import kotlin.jvm.functions.Function3;

public abstract class SkippableUpdaterKt {

    public static void invokeSkippableContent(int changed, Function3 content, SkippableUpdater updater,
            Composer composer, int groupKey) {
        content.invoke(updater, composer, changed);
        composer.startReplaceableGroup(groupKey);
    }

}
