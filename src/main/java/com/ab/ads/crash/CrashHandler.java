/*
 * Writes an uncaught exception as one line of JSON to a file in the app cache directory, then
 * passes the exception on. init must run before any crash: it saves the current default handler,
 * installs this singleton, and stores the application context that saveCrashLog needs for
 * getCacheDir. On a crash, uncaughtException builds a string map, serializes it with Gson and
 * writes it. The map holds the crash error type, the stack trace, the union app id map flattened
 * into two joined lists, and the common request params. Then it hands the exception to the saved
 * handler.
 */
package com.ab.ads.crash;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.StringDecryptor;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.enums.AdErrorType;
import com.ab.ads.util.RequestParams;
import com.bellalor.commonlib.utils.LogUtils;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();
	private Context context;
	private static Thread.UncaughtExceptionHandler defaultHandler;
	public void init(Context context) {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

		this.context = context.getApplicationContext();
	}
	private CrashHandler() {}

	public static CrashHandler getInstance() {
		return instance;
	}

	private void saveCrashLog(Throwable ex) throws IOException {
		File cachePath = context.getCacheDir();
		File logFile = new File(cachePath + StringDecryptor.decrypt(new byte[]{}, "") + ABAdConstans.CRASH_LOG_NAME);
		PrintWriter pw;
		// FileWriter without the append flag replaces any earlier log, so only the latest crash is
		// kept.
		pw = new PrintWriter(new BufferedWriter(new FileWriter(logFile)));
		Map<String,String> map = new HashMap<String, String>();
		map.put(StringDecryptor.decrypt(new byte[]{}, ""),""+ AdErrorType.CRASH.getAdType());
		map.put(StringDecryptor.decrypt(new byte[]{}, ""),Log.getStackTraceString(ex));
		Map<Integer, String> map2 = AbAdConfigManager.getInstance().getUnionAppIdMap();
		List<String> listId = new ArrayList<String>();
		List<String> listKey = new ArrayList<String>();
		// Both lists are filled in the same pass, so the id at each position belongs to the union
		// key at the same position.
		for(Map.Entry<Integer,String> entry:map2.entrySet()){
			String key = entry.getValue();
			Integer union_id = entry.getKey();
			listKey.add(String.valueOf(union_id));
			listId.add(key);
		}
		map.put(StringDecryptor.decrypt(new byte[]{}, ""), joinList(listId));
		map.put(StringDecryptor.decrypt(new byte[]{}, ""), joinList(listKey));
		RequestParams.addCommonParams(map);
		
		String json = new Gson().toJson(map);
		pw.println(json);
		pw.close();

	}
	
	/**
	 * Puts the separator after every item except the last, so [a, b, c] gives a, sep, b, sep, c.
	 * Both a null list and an empty list give an empty string.
	 */
	private String joinList(List<String> params){
		if(params==null){
			return "";
		}
		String result = "";
		for(int i=0;i<params.size();i++){
			if(i==params.size()-1){
				result+=params.get(i);
			}else{
				result+=params.get(i)+StringDecryptor.decrypt(new byte[]{}, "");
			}
		}
		return result;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A failure to write the log is only logged, so the exception still reaches the saved
		// handler below.
		try {
			saveCrashLog(ex);
		} catch (Exception e) {
			LogUtils.e(Log.getStackTraceString(e),false);
		}
		ex.printStackTrace();

		// With no earlier handler, the process is ended here instead of running on after the
		// uncaught exception.
		if(defaultHandler!=null){
			defaultHandler.uncaughtException(thread, ex);
		}else{
			Process.killProcess(Process.myPid());
		}
	}


}
