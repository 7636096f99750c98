/*
 * Robolectric tests that call AppIconManager's static setters on a built AppActivity, advance the
 * main looper, then ask which launcher entries package "g103.stag" lists. Each check expects
 * exactly one alias after 500 ms, with an icon resource named after that alias and the same alias
 * saved under "current_alias" in "app_icon_pref".
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppIconManagerTest {
    private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    private final SharedPreferences prefs = activity.getSharedPreferences("app_icon_pref", 0);

    private List<ResolveInfo> launcher(long millis) {
        // Running the main looper's queued work up to the given time lets delayed switches take
        // effect before the query.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return activity.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("g103.stag"), 0);
    }

    /** The one alias that the launcher lists after 500 ms, checked against its icon and the saved choice. */
    private String shown() {
        List<ResolveInfo> found = launcher(500);
        assertEquals(1, found.size());
        // Strips the package prefix so the alias compares by simple name; IconDefault must use
        // icon_default and others their lowercased name, so Icon2 maps to icon2.
        String alias = found.get(0).activityInfo.name.replace("org.cocos2dx.javascript.", "");
        String icon = activity.getResources().getResourceEntryName(found.get(0).getIconResource());
        assertEquals(alias.equals("IconDefault") ? "icon_default" : alias.toLowerCase(), icon);
        assertEquals(alias, prefs.getString("current_alias", null));
        return alias;
    }

    @Test
    public void setByIndexShowsThatAliasAfterTheDelay() {
        AppIconManager.setByIndex(activity, 2);
        assertEquals("Icon2", shown());
        AppIconManager.setByIndex(activity, 4);
        // Index 4 selects IconDefault rather than a fourth numbered alias.
        assertEquals("IconDefault", shown());
        AppIconManager.setByIndex(activity, 3);
        // At 499 ms two entries are still listed, so the switch to Icon3 has not yet finished.
        assertEquals(2, launcher(499).size());
    }

    @Test
    public void setDefaultRestoresIconDefault() {
        AppIconManager.setByIndex(activity, 1);
        shown();
        AppIconManager.setDefault(activity);
        assertEquals("IconDefault", shown());
    }

    @Test
    public void setRandomAlwaysPicksAnotherAlias() {
        for (int i = 0; i < 20; i++) {
            // Clearing the saved alias each round means the first random pick starts from nothing,
            // must avoid IconDefault, and the second pick must differ from it.
            prefs.edit().clear().commit();
            AppIconManager.setRandom(activity);
            String first = shown();
            assertNotEquals("IconDefault", first);
            AppIconManager.setRandom(activity);
            assertNotEquals(first, shown());
        }
    }
}
