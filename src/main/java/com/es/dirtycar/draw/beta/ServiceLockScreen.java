package com.es.dirtycar.draw.beta;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class ServiceLockScreen extends Service{

	BroadcastReceiver screenReceiver;
	
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");	}
	
	@Override
    public void onCreate() {
            super.onCreate();
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);

            screenReceiver = new ScreenReceiver();
            registerReceiver(screenReceiver, filter);
    }
	@SuppressLint("NewApi")
	@Override
    public void onDestroy() {
            if (screenReceiver != null) {

            	unregisterReceiver(screenReceiver);
            	
            	
            	Intent checkAppIntent = new Intent(this, ReceiverCheckApp.class);
    			PendingIntent operacion = PendingIntent.getBroadcast(this, 1, checkAppIntent, 0);
    			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    			alarmManager.cancel(operacion);
    			
    			Intent screenIntent = new Intent(this, ScreenReceiver.class);
    			PendingIntent operacion2 = PendingIntent.getBroadcast(this, 1, screenIntent, 0);
    			
    			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT){
    				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+30000, operacion2);
    			}
    			else{
    				alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+30000, operacion2);
    			}
            
            }
            super.onDestroy();
            
    }
	
	@SuppressLint("NewApi")
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		
		Intent checkAppIntent = new Intent(this, ReceiverCheckApp.class);
	
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1){
			PendingIntent servicio = PendingIntent.getBroadcast(this, 1, checkAppIntent, 0);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT){
				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+30000, servicio);
			}
			else{
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+30000, servicio);
			}
			
		}
		else{
			sendBroadcast(checkAppIntent);
		}
		
		
		return START_STICKY;
	}

}
