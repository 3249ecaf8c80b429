/*
 * Opens a tapped link with an ACTION_VIEW intent and returns true to mark it handled; a null view
 * or empty link returns false and opens nothing.
 */
package app.core.hospital.function;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import lib.ui.config.ConfigurableText;

/**
 * Default link handler of configurable dialogs: opens the tapped link in the browser.
 */
public class DefaultConfigurableListener implements ConfigurableText.OnLinkClickListener {
    @Override
    public boolean onLinkClick(View v, String link) {
        if (v == null || TextUtils.isEmpty(link)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // NEW_TASK lets startActivity work when the view's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        v.getContext().startActivity(intent);
        return true;
    }
}
