package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Holds the composable lambdas as static singletons so each keeps one stable instance for the
 * app's lifetime; the integer key is the group key Compose uses to match the lambda across
 * recompositions.
 */
public abstract class ComposeLambdas {

    public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(361939019, false, FirstLambdaContent.instance);

    public static final ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(690134250, false, SecondLambdaContent.instance);

    public static final ComposableLambda thirdLambda = ComposableLambdaKt.composableLambdaInstance(-1778557570, false, ThirdLambdaContent.instance);

    public static final ComposableLambda fourthLambda = ComposableLambdaKt.composableLambdaInstance(-306357931, false, FourthLambdaContent.instance);
}
