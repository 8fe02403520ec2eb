package com.ralnenor.refrigerator.ui.personal;

import java.util.Locale;

/**
 * Tells which language the app runs in, from the current locale.
 */
public class MultiLanguageUtil {
    private static MultiLanguageUtil instance;

    public static MultiLanguageUtil getInstance() {
        if (instance == null) {
            instance = new MultiLanguageUtil();
        }
        return instance;
    }

    /**
     * @return 1 for English, 4 for French, 0 for any other language
     */
    public int getLanguageType() {
        // Read on every call, so a locale change shows at the next call. Only the language code is
        // compared, so en_GB also gives 1.
        String language = Locale.getDefault().getLanguage();
        if ("en".equals(language)) {
            return 1;
        } else if ("fr".equals(language)) {
            return 4;
        }
        return 0;
    }
}
