package transform;

/**
 * Style handed to TemplateView.setStyles: adButtonStatus picks the look of the native ad's
 * call-to-action button. Callers fall back to 2 when the cached ad carries no status.
 */
public class NativeAdStyle {
    public int adButtonStatus = 2;
}
