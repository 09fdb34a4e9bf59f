/*
 * Closes the activity it is registered with when a broadcast carrying BROAD_ACTION arrives. The
 * cast requires the receiving context to be an Activity.
 */
package com.zenmelia.youzuzhijia.filter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenmelia.youzuzhijia.finals.OtherFinals;

public class FinishBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (OtherFinals.BROAD_ACTION.equals(intent.getAction())) {
			((Activity) context).finish();
		}
	}

}
