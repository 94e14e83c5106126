/*
 * Hosts two tabs, home_tab running GridActivity and save_tab running StoreActivity, under a row of
 * radio buttons used as one-shot commands, plus an ad banner. Prev and next do not page anything
 * here. They broadcast "android.intent.action.MY_BROADCAST" with the current tab index and -1 or
 * 1, and GridActivity's receiver acts on it. The page label and the prev/next buttons are public
 * statics, so the activities inside the tabs update and hide them directly.
 */
package com.pelvoria.shinei;

import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelvoria.shinei.ui.Constants;

public class MainActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {
	private AdView adView;
	/**
	 * Static so the tab activities can reach these views. They are assigned in initRadios.
	 */
	public static TextView main_text;
	public static RadioButton radio_btn_prev, radio_btn_next;
	private TabHost tabHost;
	protected SharedPreferences shared;
	private Intent homeIntent;
	private Intent saveIntent;
	private Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		homeIntent = new Intent(this, GridActivity.class);
		saveIntent = new Intent(this, StoreActivity.class);
		res = getResources();
		// initRadios runs first so the static views exist before the tab activities started by
		// setupIntent read them. tabHost, which onCheckedChanged uses, is set in setupIntent.
		initRadios();
		setupIntent();
		initAD();
		// pagenumber() reads only GridActivity's static page and pageCount, so a bare instance
		// reports the shared state.
		main_text.setText(new GridActivity().pagenumber());
	}

	/**
	 * The null check stops repeated calls from adding a second banner. The banner goes into
	 * main_adlay and uses Constants.adkey.
	 */
	protected void initAD() {
		if (adView == null) {
			// 在运行时创建一个ad view。
			adView = new AdView(this);
			adView.setAdUnitId(Constants.adkey);
			adView.setAdSize(AdSize.BANNER);
			// 在视图中查找适配视图
			LinearLayout layout = (LinearLayout) findViewById(R.id.main_adlay);
			// 添加adView
			layout.addView(adView);

			// 开始载入ad
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	private void initRadios() {
		((RadioButton) findViewById(R.id.radio_btn_zhuye))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_btn_prev))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_btn_next))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_btn_save))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_btn_more))
				.setOnCheckedChangeListener(this);

		main_text = (TextView) findViewById(R.id.main_text);
		radio_btn_next = (RadioButton) findViewById(R.id.radio_btn_next);
		radio_btn_prev = (RadioButton) findViewById(R.id.radio_btn_prev);
	}

	private void setUncheck() {
		((RadioButton) findViewById(R.id.radio_btn_prev)).setChecked(false);
		((RadioButton) findViewById(R.id.radio_btn_next)).setChecked(false);
		((RadioButton) findViewById(R.id.radio_btn_zhuye)).setChecked(false);
		((RadioButton) findViewById(R.id.radio_btn_save)).setChecked(false);
		((RadioButton) findViewById(R.id.radio_btn_more)).setChecked(false);
	}

	/**
	 * Each branch clears every button, so the buttons act as momentary commands. Those unchecks
	 * call back in here with isChecked false and are ignored. Prev and next only broadcast, and
	 * GridActivity checks the tab index it receives.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {

			case R.id.radio_btn_zhuye:
				tabHost.setCurrentTabByTag("home_tab");
				setUncheck();
				break;
			case R.id.radio_btn_prev:
				Intent intentprev = new Intent("android.intent.action.MY_BROADCAST");
				intentprev.putExtra("currenttab", tabHost.getCurrentTab());
				intentprev.putExtra("pagemsg", -1);
				sendBroadcast(intentprev);
				setUncheck();
				break;
			case R.id.radio_btn_next:
				Intent intent = new Intent("android.intent.action.MY_BROADCAST");
				intent.putExtra("currenttab", tabHost.getCurrentTab());
				intent.putExtra("pagemsg", 1);
				sendBroadcast(intent);
				setUncheck();
				break;
			case R.id.radio_btn_save:
				tabHost.setCurrentTabByTag("save_tab");
				setUncheck();
				break;
			// Opens the publisher search in the market app, or the web address when no app handles
			// market: links.
			case R.id.radio_btn_more:
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				marketIntent
						.setData(Uri.parse("market://search?q=pub:sampledev"));
				try {
					startActivity(marketIntent);
				} catch (ActivityNotFoundException noMarket) {
					Intent webIntent = new Intent(Intent.ACTION_VIEW);
					webIntent.setData(Uri
							.parse("http://market.android.com/search?q=pub:sampledev"));
					startActivity(webIntent);
				}
				setUncheck();
				break;
			}

		}
	}

	/**
	 * The order of addTab sets the indices: home_tab is 0, which GridActivity's receiver requires,
	 * and save_tab is 1.
	 */
	private void setupIntent() {
		tabHost = getTabHost();
		tabHost.addTab(buildTabSpec("home_tab",
				R.string.main_home, R.drawable.home, homeIntent));
		tabHost.addTab(buildTabSpec("save_tab",
				R.string.main_save, R.drawable.down, saveIntent));

	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return tabHost.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}

}
