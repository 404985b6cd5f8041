/*
 * Logs the pay-event server response under the STAT tag.
 */
package com.zenranex.stat;

import android.util.Log;

class PayResponseListener implements HttpTask.HttpListener
{

	PayResponseListener(LJStatistics statistics){
		
	}
	
	@Override
	public void onResponse(String response)
	{
		Log.d("STAT", response + "");
	}

}
