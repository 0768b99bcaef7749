package com.es.dirtycar.draw.parse;

import android.content.Intent;
import android.util.Log;

import com.es.dirtycar.draw.beta.ScreenReceiver;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Application extends android.app.Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(this, "PARSE_APPLICATION_ID_PLACEHOLDER","PARSE_CLIENT_KEY_PLACEHOLDER");

		String locale = getResources().getConfiguration().locale.toString();
		String[] localeParts = locale.split("_");

		Date currentTime = Calendar.getInstance().getTime();  
		SimpleDateFormat sdf = new SimpleDateFormat("ZZZ"); 

		if(ParseInstallation.getCurrentInstallation().get("GMT") == null){
			ParseInstallation.getCurrentInstallation().put("GMT", sdf.format(currentTime));				
		}

		List<String> subscribedChannels = ParseInstallation.getCurrentInstallation().getList("channels");

		if (subscribedChannels == null){
			ParsePush.subscribeInBackground(localeParts[0], new SaveCallback() { 
				@Override
				public void done(ParseException e) {
					if (e == null) {
						Log.e("adv","registrado correctamente");
					} else {
						Log.e("adv","fallo al registrar. "+e);
					}
				}
			});
		}

		// La beta arranca con la aplicación: ScreenReceiver inicia ServiceLockScreen si "activo" lo permite
		sendBroadcast(new Intent(this, ScreenReceiver.class));
	}

}
