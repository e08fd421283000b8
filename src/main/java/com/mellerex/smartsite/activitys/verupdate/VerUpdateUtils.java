/*
 * Streams a URL into a file with OkHttp and reports progress through a VerUpdateCallback, whose
 * return value can cancel the copy. It also has a helper that builds a client with a logging
 * interceptor.
 */
package com.mellerex.smartsite.activitys.verupdate;

import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.utils.L;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class VerUpdateUtils {

	private final String TAG = VerUpdateUtils.class.getSimpleName();
	
	public boolean downloadFile(String fileUrl, File downloadFile, VerUpdateCallback callback) {
		DataInputStream inputStream=null;
		DataOutputStream os = null;
		Response response = null;
		try {
			L.e("tan", "1");
			Request request=new Request.Builder().url(fileUrl).build();
			response = new OkHttpClient().newCall(request).execute();
			L.e("tan", "response.isSuccessful()=="+response.isSuccessful());
			if(response.isSuccessful()) {
				L.e("tan", "contentLength=="+response.body().contentLength());
				// An unknown (-1) or zero content length skips the copy, and the method returns
				// false without opening the output file.
				int fileLen = (int)response.body().contentLength();
				if (fileLen > 0) {
					inputStream = new DataInputStream(response.body().byteStream());
					os = new DataOutputStream(new FileOutputStream(downloadFile));
					byte[] buffer = new byte[2048];
					int count = 0;
					int numRead = 0;
					int curFilePos = 0;
					boolean isCancelled = false;
					while (!isCancelled && (numRead = inputStream.read(buffer)) > 0) {
						os.write(buffer, 0, numRead);
						curFilePos += numRead;
						int progress = (int) (((double) curFilePos / fileLen) * 100);
						count++;
						// Reports on every 20th read of up to 2048 bytes, and on every read once
						// progress reaches 100. For example, with a 100000-byte body read in full
						// 2048-byte chunks, the 20th read reports 40960 bytes, or 40%.
						if ((count % 20 == 0 || progress >= 100) && callback != null) {
							isCancelled = callback.onProgressChanged(progress, curFilePos, fileLen);
						}
					}
					// After the loop, one more report of 100 is sent if all bytes arrived; its
					// return value is ignored.
					boolean filedowned = curFilePos >= fileLen;
					if (filedowned && callback != null) {
						callback.onProgressChanged(100, curFilePos, fileLen);
					}
					if (isCancelled) {
						downloadFile.delete();
					}
					// True only when at least the announced length was written and no cancel was
					// seen, and a cancelled copy's file is deleted. An exception ends in return
					// false after the finally block closes the streams and the response.
					return filedowned && !isCancelled;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (os != null) {
					os.close();
				}
				if (response != null) {
					response.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}


	/**
	 * Logs full request and response bodies through L when AppConstant.LOG_ENABLE is set, and
	 * nothing otherwise.
	 */
	private OkHttpClient getOkHttpClient(){
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		//http请求Log统一管理

		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
			@Override
			public void log(String message) {
				L.i("tan", message);
			}
		});

		if(AppConstant.LOG_ENABLE){
			loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
		}else{
			loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
		}
		builder.addInterceptor(loggingInterceptor);


		OkHttpClient mOkHttpClient =builder.build();
		return mOkHttpClient;
	}

}
