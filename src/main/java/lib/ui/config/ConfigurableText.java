package lib.ui.config;

import android.view.View;

/**
 * Configurable text with links: the callback a link tap goes to.
 */
public class ConfigurableText {

    public interface OnLinkClickListener {
        /** @return true when the link was handled */
        boolean onLinkClick(View v, String link);
    }
}
