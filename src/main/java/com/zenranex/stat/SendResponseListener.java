/*
 * Logs the activity or registration response under the STAT tag.
 */
package com.zenranex.stat;

import android.util.Log;

class SendResponseListener implements HttpTask.HttpListener
{

	SendResponseListener(LJStatistics statistics){
		
	}
	
	@Override
	public void onResponse(String response)
	{
		Log.d("STAT", response + "");
	}

}
