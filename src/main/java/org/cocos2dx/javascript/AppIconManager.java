/*
 * Switches the app's launcher icon by enabling one activity alias from a fixed list and disabling
 * the others, and remembers the chosen alias in shared preferences. setRandom, setDefault and
 * setByIndex each pick an alias and hand it to apply. apply enables the target at once and
 * disables every other alias half a second later, posted on the activity's decor view. setRandom
 * reads the saved alias so that it never picks the current one again.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Random;

public class AppIconManager {

    private static final String TAG = "AppIconManager";
    private static final String PACKAGE = "g103.stag";
    private static final String DEFAULT_ALIAS = "IconDefault";
    private static final String PREF = "app_icon_pref";
    private static final String KEY_CURRENT = "current_alias";

    /**
     * Each entry is a class-name suffix under org.cocos2dx.javascript; index 0 equals
     * DEFAULT_ALIAS and is setByIndex's fallback.
     */
    private static final String[] ALIASES = {
            "IconDefault",
            "Icon1",
            "Icon2",
            "Icon3"
    };

    /**
     * 随机切换图标（保证不同）
     */
    public static void setRandom(Activity activity) {
        // Nothing saved yet reads as null and is treated as the default, so the first random pick
        // is always Icon1, Icon2 or Icon3.
        String current = getCurrent(activity);
        if (current == null) {
            current = DEFAULT_ALIAS;
        }

        // ✅ 如果 ALIASES 只有一个，直接使用默认图标
        if (ALIASES.length <= 1) {
            apply(activity, DEFAULT_ALIAS);
            return;
        }

        Random rand = new Random();
        String newAlias;
        // Draws until the alias differs from the current one; with four aliases each draw succeeds
        // with probability 3/4, and a saved value not in the list is accepted on the first draw.
        do {
            newAlias = ALIASES[rand.nextInt(ALIASES.length)];
        } while (newAlias.equals(current));

        Log.d(TAG, "setRandom: " + newAlias);
        apply(activity, newAlias);
    }


    /**
     * 设置默认图标
     */
    public static void setDefault(Activity activity) {
        Log.d(TAG, "setDefault()");
        apply(activity, DEFAULT_ALIAS);
    }

    /**
     * 指定索引设置图标
     */
    public static void setByIndex(Activity activity, int index) {
        // Out-of-range indices such as -1 or 4 fall back to 0, the default alias.
        if (index < 0 || index >= ALIASES.length) {
            index = 0;
        }
        String alias = ALIASES[index];
        Log.d(TAG, "setByIndex: " + index);
        apply(activity, alias);
    }

    /**
     * 应用别名，延迟禁用其他别名
     */
    private static void apply(Activity activity, String alias) {
        PackageManager pm = activity.getPackageManager();
        ComponentName target = new ComponentName(activity, "org.cocos2dx.javascript." + alias);

        // ✅ 启用目标图标
        pm.setComponentEnabledSetting(
                target,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
        );

        // ✅ 延迟禁用其他图标
        activity.getWindow().getDecorView().postDelayed(() -> {
            for (String a : ALIASES) {
                if (!a.equals(alias)) {
                    ComponentName cn = new ComponentName(activity, "org.cocos2dx.javascript." + a);
                    pm.setComponentEnabledSetting(
                            cn,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP
                    );
                }
            }
        }, 500);

        // Saved right away, before the delayed disables run, so a later getCurrent already sees
        // the new alias.
        saveCurrent(activity, alias);
    }

    private static String getCurrent(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return sp.getString(KEY_CURRENT, null);
    }

    private static void saveCurrent(Context ctx, String alias) {
        SharedPreferences sp = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        sp.edit().putString(KEY_CURRENT, alias).apply();
    }
}
