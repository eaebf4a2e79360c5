/*
 * Acts as a lifecycle observer, a Firebase version extractor and a data-transport transformer at
 * once, with shared static instances told apart by kind. As an observer it does nothing. As a
 * transformer every instance hands its input to the Crashlytics report sender's transform. As an
 * extractor, kind 2 returns the platform string and every other kind returns the installer string.
 */
package app.connect;

// One class behind several lambdas; `kind` tells the instances apart.
public final class ReportTransformer implements androidx.lifecycle.Observer,
        com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor,
        com.google.android.datatransport.Transformer {

    public static final ReportTransformer NO_OP_CONSUMER = new ReportTransformer(0);
    public static final ReportTransformer PRIMARY_VERSION_EXTRACTOR = new ReportTransformer(1);
    public static final ReportTransformer SECONDARY_VERSION_EXTRACTOR = new ReportTransformer(2);
    public static final ReportTransformer TRANSFORMER_INSTANCE = new ReportTransformer(3);
    public static final ReportTransformer EXTRA_INSTANCE = new ReportTransformer(4);
    public static final ReportTransformer STATUS_CONSUMER = new ReportTransformer(5);

    public final int kind;

    public ReportTransformer(int kind) {
        this.kind = kind;
    }

    @Override
    public void onChanged(Object observed) {
        // The observed value is ignored.
    }

    @Override
    public Object apply(Object input) {
        // The cast throws ClassCastException for any input that is not a CrashlyticsReport; kind
        // is not consulted here.
        return com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender.transform((com.google.firebase.crashlytics.internal.model.CrashlyticsReport) input);
    }

    @Override
    public String extract(Object context) {
        switch (kind) {
            case 2:
                return com.google.firebase.FirebaseCommonRegistrar.androidPlatform((android.content.Context) context);
            default:
                return com.google.firebase.FirebaseCommonRegistrar.androidInstaller((android.content.Context) context);
        }
    }
}
