/*
 * Holds a single lazily built sound player that loads the game's slicing, swing, combo and
 * game-over effects; getInstance and release share it under the class lock, so after release the
 * next getInstance with create builds and loads a new one.
 */
package com.taldatia.game;

import android.app.Activity;
import android.content.Context;

import com.droidhen.game.BaseSoundPlayer;
import com.droidhen.game.SoundPlayer;
import com.studio.fruitnlice3d.R;

public class SoundManager extends BaseSoundPlayer {
    /**
     * Null until the first getInstance with create, and null again after release.
     */
    private static volatile SoundPlayer instance = null;

    private SoundManager(Context context) {
        // Loads nineteen raw sound resources in this constructor, so each new instance loads them
        // all.
        loadSounds(context, new int[]{R.raw.slice_strawberry, R.raw.slice_pear, R.raw.slice_kiwifriut, R.raw.slice_apple, R.raw.slice_banana, R.raw.slice_watermelon, R.raw.slice_tomato, R.raw.wield_normal_middle, R.raw.wield_normal_high, R.raw.wield_reverse_middle, R.raw.wield_reverse_high, R.raw.shoot, R.raw.buring, R.raw.combo, R.raw.super_combo, R.raw.fruit_fallout, R.raw.gameover, R.raw.slice_bomb, R.raw.stageup});
    }

    // Returns the shared instance, creating it on demand; without create, falls back to the default player.
    public static SoundPlayer getInstance(Activity activity, boolean create) {
        SoundPlayer result;
        if (create) {
            synchronized (SoundManager.class) {
                // Checking and creating under the lock means concurrent callers end up with one
                // shared instance.
                if (instance == null) {
                    instance = new SoundManager(activity);
                }
                result = instance;
            }
        } else {
            result = getDefault();
        }
        return result;
    }

    public static void release() {
        synchronized (SoundManager.class) {
            if (instance != null) {
                // Disposes before clearing the reference, and the null check makes a repeated
                // release do nothing.
                instance.dispose();
                instance = null;
            }
        }
    }
}
