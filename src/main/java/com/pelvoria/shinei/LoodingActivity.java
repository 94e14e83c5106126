/*
 * Splash screen that gets the category list on a background thread. It uses the copy cached under
 * "jsonarray" when present, and otherwise fetches Constants.GET_CATEGRORY_INFO over HTTP. The JSON
 * is parsed into Constants.mJsonArray, THUMBURLS and IMAGESURLS. It then messages mHandler, which
 * starts MainActivity and finishes. It also writes Constants.adkey to the same preferences.
 */
package com.pelvoria.shinei;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelvoria.shinei.ui.Constants;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class LoodingActivity extends Activity {
	private SharedPreferences shared;
	/**
	 * Both messages open MainActivity. Message 0 means no list text was available.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				startActivity(new Intent(LoodingActivity.this,
						MainActivity.class));
				finish();
				break;

			case 1:
				startActivity(new Intent(LoodingActivity.this,
						MainActivity.class));
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_looding);

		new Thread() {
			public void run() {

				// Runs off the main thread. Results reach the UI only through mHandler.
				shared = getSharedPreferences("jsonArray", MODE_PRIVATE);
				SharedPreferences.Editor editor = shared.edit();
				editor.putString("adkey", Constants.adkey);
				editor.commit();
				// use the cached list if there is one, otherwise fetch it
				String strResult = shared.getString("jsonarray", "");
				if (strResult.equalsIgnoreCase("")) {
					strResult = connServerForResult(Constants.GET_CATEGRORY_INFO);
				}

				if (strResult == null || strResult.equals("")) {
					mHandler.sendEmptyMessage(0);
				} else {
					parseJson(strResult);
					mHandler.sendEmptyMessage(1);
				}
			}

			// Returns "" on a non-200 status or an I/O error, and caches whatever it got. A cached
			// "" reads as no cache, so the next start fetches again.
			private String connServerForResult(String strUrl) {
				HttpGet httpRequest = new HttpGet(strUrl);

				String strResult = "";
				try {
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse httpResponse = httpClient.execute(httpRequest);

					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						strResult = EntityUtils.toString(httpResponse
								.getEntity());
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				SharedPreferences.Editor editor = shared.edit();
				editor.putString("jsonarray", strResult);
				editor.commit();

				return strResult;
			}

			// Builds each thumbnail URL from detailPic and each full URL from completePic, both
			// prefixed with ROOT_NET_URL. When a key lookup fails, that index stays null and the
			// loop goes on. The static fields are set before the handler message, so
			// MainActivity's tabs already see them.
			private void parseJson(String strResult) {
				JSONArray cArray = null;
				try {
					cArray = new JSONArray(strResult);

				} catch (JSONException e) {
					System.out.println("Json parse error");
					// a body that is no list is not kept: ask again next start
					shared.edit().remove("jsonarray").commit();
					e.printStackTrace();

				}
				if (cArray != null) {
					Constants.mJsonArray = cArray;
					String[] thumburls = new String[cArray.length()];
					String[] imageurls = new String[cArray.length()];
					for (int i = 0; i < cArray.length(); i++) {
						try {

							thumburls[i] = Constants.ROOT_NET_URL
									+ cArray.getJSONObject(i).getString(
											"detailPic");
							imageurls[i] = Constants.ROOT_NET_URL
									+ cArray.getJSONObject(i).getString(
											"completePic");
						} catch (JSONException e) {

							e.printStackTrace();
						}

					}
					Constants.IMAGESURLS = imageurls;
					Constants.THUMBURLS = thumburls;
				}
			}

		}.start();

	}
}
