/*
 * Callback adapters use to report a tapped view and its row position.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.view.View;

public interface OnCustomListener {

    public void onCustomerListener(View v, int position);
}
