/*
 * Logs in with each identifier the device exposes and lets the user pick among the accounts that
 * came back. The constructor runs login at once: getDeviceIds gathers telephony, MAC and Android
 * ID values, and NetHandler.login is called once per value. Each successful reply is saved in
 * dataList and sets the NetHandler session, while every reply is also passed to the listener.
 * showAccontView opens a dialog whose AccountAdapter lists dataList by account name; picking one
 * sends that account's data again as a successful login and closes the dialog. Because the network
 * callbacks and the list share dataList and the adapter, late replies refresh an open list.
 */
package com.zenranex.joy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.third.DeviceInfo;
import com.zenranex.joysdk.R;
import com.utils.JoySdkLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JoyTokenLoginDialog {
	Activity context;
	NetHandler.OnLogin listener;
	Dialog dialog;
	private static final int insertData = 1;
	private AccountAdapter mAccountAdapter;
	private String token;
	/**
	 * One JSON string per successful login, in the order the replies arrive; rows in the account
	 * list index into it.
	 */
	List<String> dataList;
	private TransDbHelper mDbHelper;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};

	public JoyTokenLoginDialog(Activity context, NetHandler.OnLogin listener) {
		this.context = context;
		this.listener = listener;
		// Starts the logins immediately, so dataList exists before showAccontView can build the
		// adapter that reads it.
		login();
	}

	/**
	 * Sizes the dialog to 7/10 of the screen in each direction and the list to half the dialog
	 * height, with integer division at each step. A 1080 by 1920 screen gives a 756 by 1344 dialog
	 * and a 670 pixel list.
	 */
	private void dialogContent(Context context, final Dialog dialog,
							   ListView listView, View noteLayout, View accountLayout) {

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int windowsWidth = display.getWidth();
		int windowsHeight = display.getHeight();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (windowsWidth / 10) * 7;
		lp.height = (windowsHeight / 10) * 7;
		ViewGroup.LayoutParams listViewLayoutParams = listView.getLayoutParams();
		ViewGroup.LayoutParams noteViewLayoutParams = noteLayout.getLayoutParams();
		ViewGroup.LayoutParams accountViewLayoutParams = accountLayout.getLayoutParams();
		int listHeight = (lp.height / 20) * 10;
		listViewLayoutParams.height = listHeight;
		listView.setLayoutParams(listViewLayoutParams);

		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Collects device id, subscriber id and SIM serial, then MAC and Android ID, skipping values
	 * that are null, empty or the text null. The result can be empty, in which case login tries
	 * nothing.
	 */
	public List<String> getDeviceIds(Context context) {
		List<String> list = new ArrayList<String>();
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = telephonyManager.getDeviceId();

			if (!"".equals(deviceId) && !"null".equalsIgnoreCase(deviceId)
					&& deviceId != null) {
				list.add(deviceId);
				JoySdkLogger.d("deviceid:" + deviceId);

			}
			String subscriberId = telephonyManager.getSubscriberId();

			if (!"".equals(subscriberId) && !"null".equalsIgnoreCase(subscriberId)
					&& subscriberId != null) {
				list.add(subscriberId);
				JoySdkLogger.d(" SubscriberId:" + subscriberId);

			}
			String simSerialNumber = telephonyManager.getSimSerialNumber();
			if (!"".equals(simSerialNumber) && (!(simSerialNumber == null | "null".equalsIgnoreCase(simSerialNumber)))) {
				list.add(simSerialNumber);
				JoySdkLogger.d("SimSerialNumber:" + simSerialNumber);

			}

		} catch (Exception e) {
			// The finally block still runs before this return and adds to the same list, so after
			// an exception the MAC and Android ID entries are still returned.
			return list;
		} finally {
			// MAC and Android ID are added even when the telephony lookup fails
			String txtMac = DeviceInfo.getWlanMac(context);
			if (txtMac != null && !"".equals(txtMac)
					&& !"null".equalsIgnoreCase(txtMac)) {
				list.add(txtMac);
				JoySdkLogger.d("Mac:" + txtMac);
			}

			String androidId = DeviceInfo.getAndroidID(context);
			if (androidId != null && !"".equals(androidId)
					&& !"null".equalsIgnoreCase(androidId)) {
				list.add(androidId);
				JoySdkLogger.d("androidId:" + androidId);
			}
			JoySdkLogger.d("list:"+list);
		}
		return list;

	}

	public void login() {
		String deviceId = null;
		mDbHelper = new TransDbHelper(context);
		List<String> deviceIds = getDeviceIds(context);
		dataList = new ArrayList<String>();
		// One login runs per identifier, so the listener can be called several times, and the last
		// successful reply sets the session.
		for (int i = 0; i < deviceIds.size(); i++) {
			deviceId = deviceIds.get(i);
			NetHandler.getInstance().login(context, deviceId,
					new NetHandler.OnLogin() {
						@Override
						public void onLogin(boolean success, String response) {
							if (success) {
								try {
									JSONObject jso = new JSONObject(response);
									// getString throws when token, userid or realaccountname is
									// missing. Such a reply is not listed and does not set the
									// session, though it is still forwarded below.
									JSONObject data =jso.getJSONObject("data");
									String token = data.getString("token");
									String userId  = data.getString("userid");
									String realaccountname = data.getString("realaccountname");
									data.put("token", token);
									data.put("userid", userId);
									data.put("realaccountname", realaccountname);
									dataList.add(data.toString());
									if (mAccountAdapter != null) {
										// Refreshes an open account list; before showAccontView
										// the adapter is null, and the list reads dataList when it
										// is built.
										mAccountAdapter.notifyDataSetChanged();
									}
									// Set before the merge below, so getSession there returns this
									// token.
									NetHandler.getInstance().setSession(token);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							JSONObject resJSONObject = null;
							try {
								resJSONObject = new JSONObject(response);
								if(success)
								{
									resJSONObject.put("session",
											NetHandler.getInstance().getSession());
									resJSONObject.put("userid",
											NetHandler.getInstance().getUserId());
									resJSONObject.put("channel",
											NetHandler.getInstance().getChannel());
								}
								// Failures are forwarded too, without the session fields; a
								// non-JSON response is forwarded unchanged.
								listener.onLogin(success,resJSONObject.toString());
							} catch (JSONException e) {
								e.printStackTrace();
								listener.onLogin(success, response);
							}

						}
					});
		}

	}

	public void showAccontView(Context context) {
		dialog = new Dialog(context, R.style.login_dialog);
		View view = View.inflate(context, R.layout.dialog_account_show, null);
		final ListView listView = (ListView) view
				.findViewById(R.id.lj_linerListView);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.lj_back);
		LinearLayout noteLayout  = (LinearLayout) view.findViewById(R.id.lj_linerNote);
		LinearLayout accountLayout = (LinearLayout) view.findViewById(R.id.lj_accountView);
		mAccountAdapter = new AccountAdapter(context);
		listView.setAdapter(mAccountAdapter);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( dialog!=null)
				{
					dialog.dismiss();
				}

			}
		});

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialogContent(context, dialog, listView,noteLayout,accountLayout);
		dialog.show();
	}

	/**
	 * Shows one row per dataList entry; getItem returns the position, not the entry.
	 */
	public class AccountAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public AccountAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			try {
				// Recycled rows reuse the ViewHolder kept in their tag; new rows inflate the item
				// layout and store a fresh holder.
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.dialog_account_listview_item, null);
					holder.text = (TextView) convertView.findViewById(R.id.lj_show_account_id);
					holder.button = (Button) convertView.findViewById(R.id.lj_show_account_button);
					convertView.setTag(holder);
					
				}
				JSONObject data = new JSONObject( dataList.get(position));
				String name =data.getString("realaccountname");
				holder.text.setText(""+name);
				// The click handler is replaced on every bind, so a recycled row acts on the entry
				// it currently shows.
				holder.button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							JSONObject jso = new JSONObject(data.toString());
							
							// The stored token is also sent as session, so the choice reaches the
							// listener as a successful login carrying that account's token.
							token =jso.getString("token");
							jso.put("session",token );
							listener.onLogin( true, jso.toString());
							dialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		
			return convertView;		
		}

	}

	class ViewHolder {
		TextView text;
		Button button;
	}

}
