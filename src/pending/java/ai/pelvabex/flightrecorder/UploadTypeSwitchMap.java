package ai.pelvabex.flightrecorder;

/**
 * Maps UploadType ordinals to switch case numbers; entries never filled stay 0 and fall to the
 * default branch.
 */
public abstract class UploadTypeSwitchMap {
    public static final int[] $SwitchMap$ai$pelvabex$flightrecorder$UploadType;

    static {
        int[] switchMap;
        int[] target = switchMap = new int[UploadType.values().length];
        // NoSuchFieldError is swallowed so a missing constant leaves its slot at 0 instead of
        // failing class loading.
        try {
            UploadType type = UploadType.PROGRESS_UPLOAD;
            target[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            UploadType type = UploadType.PROGRESS_UPLOAD;
            switchMap[0] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ai$pelvabex$flightrecorder$UploadType = switchMap;
    }
}
