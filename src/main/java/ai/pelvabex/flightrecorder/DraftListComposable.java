package ai.pelvabex.flightrecorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Title slot of the saved-drafts, report and suggest top bars; it stays empty, since each screen
 * draws its own headline. Shared through DraftListLambdas.titleLambda, ComposeLambdas.topBarTitle
 * and ComposableLambdas.titleLambda.
 */
public final class DraftListComposable implements Function2 {

    /**
     * Holds no state, so one shared instance serves every top bar.
     */
    public static final DraftListComposable instance = new DraftListComposable();

    /**
     * Ignores both arguments and draws nothing.
     */
    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return Unit.INSTANCE;
    }
}
