/*
 * Holds two-letter language codes as constants for LocaleHelper.setLocale, which builds a Locale
 * from them. The class cannot be instantiated.
 */
package locale;

/**
 * Language codes the launcher's language menu switches between.
 */
public final class LanguageCode {

    public static final String ENGLISH = "en";
    public static final String SPANISH = "es";
    public static final String FRENCH = "fr";
    public static final String ITALIAN = "it";
    public static final String PORTUGUESE = "pt";
    public static final String GERMAN = "de";
    public static final String HINDI = "hi";
    public static final String CHINESE = "zh";
    public static final String KOREAN = "ko";
    /**
     * Indonesian uses the legacy code that java.util.Locale has long used in place of id.
     */
    public static final String INDONESIAN = "in";
    public static final String JAPANESE = "ja";
    public static final String BENGALI = "bn";
    public static final String THAI = "th";
    public static final String TURKISH = "tr";

    private LanguageCode() {
    }
}
