// Stand-in for QBadgeView badgeview 1.1.x (not served by any registry).
package q.rorbin.badgeview;

import android.view.View;

/**
 * A badge (a dot, a number or a short text) drawn over a target view.
 */
public interface Badge {

    Badge bindTarget(View targetView);

    View getTargetView();

    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeText(String badgeText);

    String getBadgeText();

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeTextColor(int color);

    /** Where on the target the badge sits, Gravity flags such as END | TOP. */
    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offset, boolean isDpValue);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    void hide(boolean animate);
}
