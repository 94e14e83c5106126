/*
 * Collection tab that shows images saved under the "photostar" folder on external storage,
 * including files one subdirectory deep. Each image is decoded downscaled into a Bitmap array for
 * the MyBase grid adapter. init rescans and rebuilds the adapter on create, on resume and on each
 * tap. While shown, the tab hides the paging buttons and sets the label to "Collect". onPause and
 * onStop restore the buttons and GridActivity's page label. A tap parses the file name into a
 * 1-based page and position and opens ActivityDatail with 0-based values.
 */
package com.pelvoria.shinei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.pelvoria.shinei.ui.Constants;
import com.pelvoria.shinei.ui.MyBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends Activity {

	private GridView mSaveGridView = null;
	private Bitmap[] bitmap;
	/**
	 * Computed once, when the class loads.
	 */
	private static final String SAVE_PATH = Environment
			.getExternalStorageDirectory() + "/photostar";
	private List<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);
		init();
		MainActivity.main_text.setText("Collect");
		MainActivity.radio_btn_next.setVisibility(View.GONE);
		MainActivity.radio_btn_prev.setVisibility(View.GONE);
		mSaveGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
					long id) {
				// Rescans so that list matches the current files. Bitmaps are built in list order,
				// so itemPosition indexes list.
				init();
				// saved file names have the form "<page>+<position>"
				String str = list.get(itemPosition).substring(
						list.get(itemPosition).lastIndexOf("photostar/"));
				String page = str
						.substring(str.lastIndexOf("/") + 1, str.lastIndexOf("+"));
				String position = str.substring(str.lastIndexOf("+") + 1);
				if (itemPosition != 0) {
					Intent in = new Intent(StoreActivity.this,
							ActivityDatail.class);
					in.putExtra("atpage", Integer.parseInt(page) - 1);
					in.putExtra(Constants.Extra.IMAGE_POSITION, Integer.parseInt(position)-1);
					in.putExtra("whitchone", page + "+" + position);
					startActivity(in);
				} else if (itemPosition == 0) {
					Intent in = new Intent(StoreActivity.this,
							ActivityDatail.class);
					in.putExtra("atpage", Integer.parseInt(page) - 1);
					in.putExtra(Constants.Extra.IMAGE_POSITION, Integer.parseInt(position)-1);
					in.putExtra("whitchone", page + "+" + position);
					startActivity(in);
				}
			}
		});
	}

	/**
	 * Rebuilds list and, when files exist, a new adapter. The scan takes plain files in the folder
	 * plus every entry of each direct subdirectory, and creates the folder first if it is missing.
	 * With no files, the previous adapter stays.
	 */
	private void init() {
		mSaveGridView = (GridView) findViewById(R.id.storegridview);
		list = new ArrayList<String>();
		File file = new File(SAVE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		File[] files = file.listFiles();
		if (files != null) {
			for (File entry : files) {
				if (entry.isDirectory()) {
					for (int i = 0; i < entry.listFiles().length; i++) {
						list.add(entry.listFiles()[i].getAbsolutePath());
					}
				} else {
					list.add(entry.getAbsolutePath());
				}
			}
		}
		int count = list.size();

		if (count != 0) {
			bitmap = new Bitmap[count];
			for (int i = 0; i < list.size(); i++) {
				// decode at about the size of a cell of the 3-column grid
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The first decode reads only the image size. With a 1080-pixel-wide screen a cell
				// is 360, so a 1440x2000 image gets 1440 / 360 = 4. Images smaller than a cell
				// give 0, which max raises to 1.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(list.get(i), opts);
				opts.inSampleSize = Math.max(1, Math.min(opts.outWidth, opts.outHeight)
						/ (getResources().getDisplayMetrics().widthPixels / 3));
				opts.inJustDecodeBounds = false;
				bitmap[i] = BitmapFactory.decodeFile(list.get(i), opts);
			}
			MyBase adapter = new MyBase();
			adapter.setCon(getApplicationContext());
			adapter.setBitmaps(bitmap);
			mSaveGridView.setAdapter(adapter);
		} else {
			Toast.makeText(getApplicationContext(),
					"", Toast.LENGTH_SHORT)
					.show();

		}

	}

	@Override
	protected void onRestart() {
		// Hides the paging buttons again before the tab is shown after a stop.
		MainActivity.radio_btn_next.setVisibility(View.GONE);
		MainActivity.radio_btn_prev.setVisibility(View.GONE);
		super.onRestart();
	}

	@Override
	protected void onPause() {
		// another tab showing only pauses this one: give the grid its bar back here
		MainActivity.radio_btn_next.setVisibility(View.VISIBLE);
		MainActivity.radio_btn_prev.setVisibility(View.VISIBLE);
		// Shows the grid's page from GridActivity's static state, since the home tab will be
		// visible next.
		MainActivity.main_text.setText(new GridActivity().pagenumber());
		super.onPause();
	}

	@Override
	protected void onStop() {
		MainActivity.radio_btn_next.setVisibility(View.VISIBLE);
		MainActivity.radio_btn_prev.setVisibility(View.VISIBLE);
		MainActivity.main_text.setText(new GridActivity().pagenumber());

		super.onStop();
	}

	@Override
	protected void onResume() {
		// The rescan in init picks up images saved while the tab was away.
		MainActivity.radio_btn_next.setVisibility(View.GONE);
		MainActivity.radio_btn_prev.setVisibility(View.GONE);
		MainActivity.main_text.setText("Collect");
		init();
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(R.string.hello_user);
		alertDialog.setMessage(R.string.say_to_user);
		alertDialog.setIcon(R.drawable.icon);
		// 设置评分
		alertDialog.setNegativeButton(R.string.appraise,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String str = "market://details?id=" + getPackageName();
						Intent intent = new Intent(
								Intent.ACTION_VIEW);
						intent.setData(Uri.parse(str));
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException noMarket) {
							intent
									.setData(Uri
											.parse("https://play.google.com/store/apps/details?id="
													+ getPackageName()));
							startActivity(Intent.createChooser(intent,
									getTitle()));
						}
					}
				});
		// 设置退出
		alertDialog.setPositiveButton(R.string.exit,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 关闭dialog
						dialog.dismiss();
						finish();
					}
				});

		// 显示
		alertDialog.create().show();
	}
}
