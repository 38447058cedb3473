/*
 * Stores value as the composer's remembered value, then applies applyValue to the current node
 * through block.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public abstract class RememberApplyKt {

    public static void rememberAndApply(int value, Composer composer, int applyValue, Function2 block) {
        composer.updateRememberedValue(value);
        composer.apply(applyValue, block);
    }

}
