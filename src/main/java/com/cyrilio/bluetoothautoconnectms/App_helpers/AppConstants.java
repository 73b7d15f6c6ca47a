package com.cyrilio.bluetoothautoconnectms.App_helpers;

import android.app.Activity;

import com.cyrilio.bluetoothautoconnectms.R;

/**
 * State shared by the screens and the slide transitions they open and close with.
 */
public class AppConstants {
    /**
     * False until the unlock flow (openUnlockPopup, unlockAndRefresh) sets it.
     */
    public static boolean unlocked = false;

    public static void overridePendingTransitionEnter(Activity activity) {
        activity.overridePendingTransition(R.anim.activity_slide_from_right, R.anim.activity_slide_to_left);
    }

    public static void overridePendingTransitionExit(Activity activity) {
        activity.overridePendingTransition(R.anim.activity_slide_from_left, R.anim.activity_slide_to_right);
    }
}
