/*
 * Thin wrappers around MDToast that show a short success or error toast, using the message and
 * Context passed on each call.
 */
package com.cyrilio.bluetoothautoconnectms;

import android.content.Context;

import com.valdesekamdem.library.mdtoast.MDToast;

public class LibToast {
    private static String TAG= "LibToast:";
    /**
     * Set by the constructor; the static toast methods use their own Context parameter instead.
     */
    private static Context mContext;

    public LibToast(Context context) {
        mContext = context;
    }
    public static void oktoast(Context mContext,String StrMessage) {
        MDToast.makeText(mContext, StrMessage, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
    }
    public static void errortoast(Context mContext,String StrMessage)
    {
        MDToast.makeText(mContext, StrMessage, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR ).show();
    }
}
