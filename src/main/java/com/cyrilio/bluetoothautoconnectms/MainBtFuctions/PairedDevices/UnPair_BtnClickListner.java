/*
 * Callback for reporting the adapter position of a tapped unpair button.
 */
package com.cyrilio.bluetoothautoconnectms.MainBtFuctions.PairedDevices;

public interface UnPair_BtnClickListner {
    void onBtnClick(int position);
}
