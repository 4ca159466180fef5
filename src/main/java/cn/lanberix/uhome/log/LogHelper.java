/*
 * Appends timestamped lines to log.txt in a HaierUHome folder on external storage. deleteLogFile
 * must run first: it checks that external storage is mounted, stores that storage path in
 * storageDirectory, and creates the folder and the file. writeLog then reopens the file in append
 * mode on every call. All state is static, so the class is used without instances.
 */
package cn.lanberix.uhome.log;

import android.os.Environment;
import android.util.Log;

import cn.lanberix.uhome.util.TimeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class LogHelper
{

	private static final String LOG_FILE_NAME = "/sdcard/HaierUHome/log.txt";
	private static final String LOG_DIR_NAME = "/sdcard/HaierUHome/";
	private static FileOutputStream fos;
	private static FileOutputStream fOut = null;
	private static OutputStreamWriter osw = null;

	private static boolean sdcanUse = false;
	private static String storageDirectory = "";

	public static void logMsg(String information)
	{
	}

	/**
	 * Opens a new appending stream for each call and closes it in finally, so nothing stays open
	 * between lines; I/O errors are printed and swallowed, never thrown to the caller.
	 */
	public static void writeLog(String loginfo) {  
		File sd = new File(storageDirectory+"/HaierUHome/");
		File logLogFile = new File(sd, "log.txt");

		try{
			fOut = new FileOutputStream(logLogFile, true);

			osw = new OutputStreamWriter(fOut);    	

			osw.write(TimeUtil.getLogTime() + " " + loginfo  + "\n");
			osw.flush(); 
		}catch(FileNotFoundException fnfE){
			Log.i("[LogUtil]", "write log exception, e.message is "+ fnfE.getMessage());
			fnfE.printStackTrace();
		}catch(IOException ioE){
			Log.i("[LogUtil]", "write log exception, e.message is "+ ioE.getMessage());
			ioE.printStackTrace();
		}finally{
			try{
				if(fOut != null)
					fOut.close();

				if(osw != null)
					osw.close();                 
			}catch(IOException ioE){
				ioE.printStackTrace();
			}
		}
	}

	/**
	 * True only when the external storage state equals MEDIA_MOUNTED.
	 */
	private static boolean isSdCardCanUsed(){
		boolean sdStauts = false;

		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			sdStauts = true; 	
		}
		return sdStauts;
	}

	public static void deleteLogFile(){
		if(isSdCardCanUsed()){
			sdcanUse = true;
			storageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();

			File dir = new File(storageDirectory+"/HaierUHome/");

			if(!dir.exists()){
				// mkdirs errors are ignored; a directory that could not be made shows up later as
				// a FileNotFoundException in writeLog.
				try{
					dir.mkdirs();
				}catch(Exception e){

				}
			}

			File logLogFile = new File(storageDirectory+"/HaierUHome/log.txt");
			try{
				// createNewFile leaves an existing file untouched, so lines written earlier stay
				// in the log.
				logLogFile.createNewFile();
			}catch(Exception e){

			}
		}
	}
}
