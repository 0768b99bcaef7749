package com.es.dirtycar.draw.parse;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.es.dirtycar.draw.beta.AppMode;
import com.es.dirtycar.draw.beta.MyAlarmService;
import com.es.dirtycar.draw.beta.MyReceiver;
import com.es.dirtycar.draw.beta.ServiceLockScreen;
import com.parse.GetCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParsePushBroadcastReceiver;
import com.parse.ParseQuery;

import org.json.JSONException;
import org.json.JSONObject;

public class RecibirPush extends ParsePushBroadcastReceiver {

	SharedPreferences preferences;
	String pushUrl = null;

	@Override
	protected void onPushReceive(Context context, Intent intent) {
		super.onPushReceive(context,intent);
		try {
			preferences= PreferenceManager.getDefaultSharedPreferences(context);
			int openActivity = 0;
			if(intent.getExtras() != null){
				try {
					openActivity = (new JSONObject(intent.getExtras().getString("com.parse.Data"))).getJSONObject("data").getInt("openActivity");//con el getInt buscamos la clave. en este caso la clave es openActivity
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if(intent.getExtras() != null){
				if (openActivity == 2 && intent.getAction() == ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE){
					Intent intent1 = new Intent(context,AppMode.class);
					intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					intent1.putExtra("codigoapp",2);
					context.startActivity(intent1);
				}
				else if(openActivity == 1 && intent.getAction() == ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE){
					
					context.stopService(new Intent(context, MyAlarmService.class));
					context.stopService(new Intent(context, ServiceLockScreen.class));
					preferences.edit().putBoolean("activo", false).commit();
					
					Intent receiverIntent = new Intent(context, MyReceiver.class);
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, receiverIntent, 0);
					receiverIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);        
			        alarmManager.cancel(pendingIntent);
					
				}
				else if(openActivity == 3 && intent.getAction() == ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE){
					if(isNetworkAvailable(context)){
						Parse.initialize(context, "PARSE_APPLICATION_ID_2_PLACEHOLDER", "PARSE_CLIENT_KEY_2_PLACEHOLDER");
						ParseQuery<ParseObject> query = ParseQuery.getQuery("Prueba");
						query.getInBackground("q3moepKGxF", new GetCallback<ParseObject>() {
							@Override
							public void done(ParseObject object, ParseException e) {
								if (e == null) {
									try {
										pushUrl = (String) object.get("urlPrueba");
										if(pushUrl != null){
											Intent urlIntent = new Intent(android.content.Intent.ACTION_VIEW);
											urlIntent.setData(Uri.parse(pushUrl));
											urlIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(urlIntent);
										}
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
							}
						});
					}
					
				}
				else if(openActivity == 4 && intent.getAction() == ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE){

					PackageManager pm = context.getPackageManager();
					ComponentName componentName = new ComponentName(context.getPackageName(), context.getPackageName() + ".Aviso");
					pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

				}
				else if(openActivity == 5 && intent.getAction() == ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE){
					Intent intent1 = new Intent(context,AppMode.class);
					intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					intent1.putExtra("codigoapp",5);
					context.startActivity(intent1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean isNetworkAvailable(Context context){
		boolean isNetworkAvailable;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
			isNetworkAvailable = true;
		} else {
			isNetworkAvailable = false;
		}
		return isNetworkAvailable;
	}
}
