package org.cocos2dx.javascript;

import android.app.Activity;

/**
 * Stand-in for the game engine's start activity, which the launcher aliases open; the engine
 * itself is not part of this project.
 */
public class AppActivity extends Activity {
}
