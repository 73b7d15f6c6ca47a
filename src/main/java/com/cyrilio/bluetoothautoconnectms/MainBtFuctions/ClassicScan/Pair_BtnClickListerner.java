/*
 * Callback that a list row uses to report the adapter position of a tapped button.
 */
package com.cyrilio.bluetoothautoconnectms.MainBtFuctions.ClassicScan;

public interface Pair_BtnClickListerner {
    void onBtnClick(int position);
}
