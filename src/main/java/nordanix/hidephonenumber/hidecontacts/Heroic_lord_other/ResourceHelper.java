package nordanix.hidephonenumber.hidecontacts.Heroic_lord_other;

import android.content.Context;

import java.text.Normalizer;

/**
 * Text helpers shared by the tabs.
 */
public class ResourceHelper {
    private static ResourceHelper instance;

    /**
     * One shared instance is made on the first call and returned from then on.
     */
    public static ResourceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceHelper();
        }
        return instance;
    }

    /**
     * "émile" gives "emile": the text decomposed, its combining marks dropped.
     */
    public String removeDiacritics(String text) {
        // \p{M} matches every combining mark that NFD split off the base letters.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
