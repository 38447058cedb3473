package ai.pelvabex.flightrecorder;

/**
 * Maps UploadStatus ordinals to switch case numbers; entries never filled stay 0 and fall to the
 * default branch.
 */
public abstract class UploadTypeSwitchMap {
    public static final int[] $SwitchMap$ai$pelvabex$flightrecorder$UploadStatus;

    static {
        int[] switchMap;
        int[] target = switchMap = new int[UploadStatus.values().length];
        // NoSuchFieldError is swallowed so a missing constant leaves its slot at 0 instead of
        // failing class loading.
        try {
            target[UploadStatus.FAILURE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[UploadStatus.PROGRESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ai$pelvabex$flightrecorder$UploadStatus = switchMap;
    }
}
