/*
 * Shows a paged grid of thumbnails from Constants.THUMBURLS, nine per page, with each image loaded
 * through the image loader. MainActivity's prev and next buttons send a broadcast carrying
 * "pagemsg" -1 or 1. MyReceiver passes it to myHandler only while tab 0 is current, and the
 * handler moves the static page, builds a new adapter and updates the shared page label. Because
 * page and pageCount are static, pagenumber() gives the same answer from any instance. Tapping a
 * cell opens ActivityDatail for that page and position, and the page survives recreation through
 * the "atpage" bundle key.
 */
package com.pelvoria.shinei;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvoria.shinei.ui.AbsListViewBaseActivity;
import com.pelvoria.shinei.ui.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class GridActivity extends AbsListViewBaseActivity {

	/**
	 * Read once in onCreate. The adapter indexes it by page * 9 + position.
	 */
	String[] imageUrls;
	DisplayImageOptions options;
	private TextView mNoNetText = null;
	private Resources res;
	private MyReceiver receiver;
	/**
	 * pageCount is the last page index, not the number of pages, and page is zero-based. Both are
	 * static, so a GridActivity made with new still reports the shared paging state.
	 */
	private static int pageCount;
	static int page = 0;
	private TextView pageText;
	/**
	 * Runs on the main thread. what -1 steps back, 1 steps forward, and any other value is
	 * ignored. For example, page 1 with pageCount 2 shows "2/3".
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case -1:
				pageChange(false);
				listView.setAdapter(new ImageAdapter(page));
				pageText.setText((page + 1) + "/" + (pageCount + 1));
				break;
			case 1:
				pageChange(true);
				listView.setAdapter(new ImageAdapter(page));
				pageText.setText((page + 1) + "/" + (pageCount + 1));
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Keeps page within 0..pageCount, so a press at either end changes nothing. pageCount comes
	 * from the most recently built ImageAdapter.
	 */
	public void pageChange(boolean pChange) {
		if (pChange) {
			if (page < pageCount) {
				page++;
			}
		} else {
			if (page > 0) {
				page--;
			}
		}
	}

	public String pagenumber() {
		return (page + 1) + "/" + (pageCount + 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid);

		mNoNetText = (TextView) findViewById(R.id.gridtextview);

		// MainActivity fills this static label in its onCreate before it adds the tab that starts
		// this activity.
		pageText = MainActivity.main_text;

		imageUrls = Constants.THUMBURLS;
		res = this.getResources();

		getIntent().getExtras();

		// The saved page is read before the first adapter is built, so the grid reopens on the
		// same page.
		if (savedInstanceState != null) {
			page = savedInstanceState.getInt("atpage", 0);
		}

		// Registered here and unregistered in onDestroy.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MY_BROADCAST");
		registerReceiver(receiver, filter);

		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_lose)
				.showStubImage(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		listView = (GridView) findViewById(R.id.contentPic);
		listView.setAdapter(new ImageAdapter(page));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startDetailActivity(position);
			}

		});
	}

	/**
	 * whitchone is 1-based. For example, page 0 and position 4 give "1+5", the same form
	 * StoreActivity parses back by subtracting 1.
	 */
	private void startDetailActivity(int position) {
		Intent intent = new Intent(this, ActivityDatail.class);
		intent.putExtra(Constants.Extra.IMAGE_POSITION, position);
		intent.putExtra("atpage", page);
		intent.putExtra("whitchone", (page + 1) + "+" + (position + 1));
		startActivity(intent);

	}

	/**
	 * Each instance shows one page. The constructor also recomputes the static pageCount from
	 * imageUrls.
	 */
	public class ImageAdapter extends BaseAdapter {

		int onePageAmount = 9;
		int atPage;

		ImageAdapter(int pPage) {
			atPage = pPage;

			if (imageUrls == null) {
				pageCount = 0;
			} else {
				// With 20 URLs, (20 - 1) / 9 = 2, so the pages are 0 to 2. An empty array gives -1
				// / 9 = 0 under Java's truncating division.
				pageCount = (imageUrls.length - 1) / onePageAmount;
			}
		}

		/**
		 * A page before the last shows 9 cells, and the last page shows the remainder. For
		 * example, 20 URLs on page 2 give 20 - 18 = 2 cells.
		 */
		@Override
		public int getCount() {
			int count;
			if (imageUrls == null) {
				count = 0;
			} else if (imageUrls.length < onePageAmount) {
				count = imageUrls.length;
			} else if (atPage < pageCount) {
				count = onePageAmount;
			} else {
				count = imageUrls.length - (atPage) * onePageAmount;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = (ImageView) getLayoutInflater().inflate(
						R.layout.item_grid_image, parent, false);
			} else {
				imageView = (ImageView) convertView;
			}

			imageView.setPadding(1, 1, 1, 1);
			imageView.setBackgroundResource(R.drawable.viewitem);
			// Page 2, position 1 reads index 19. The options show the stub, empty or error
			// drawable while the image loads or when it fails.
			imageLoader.displayImage(imageUrls[onePageAmount * atPage
					+ position], imageView, options);

			return imageView;
		}
	}

	/**
	 * Acts only through myHandler and drops presses made while tab 0 is not current.
	 */
	public class MyReceiver extends BroadcastReceiver {
		private static final String TAG = "MyReceiver";

		public void onReceive(Context context, Intent intent) {
			int msg = intent.getIntExtra("pagemsg", 0);
			int current = intent.getIntExtra("currenttab", -1);
			// only react when the home tab is the current one
			if (current == 0) {
				Message message = new Message();
				message.what = msg;
				myHandler.sendMessage(message);
			}

		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		page = savedInstanceState.getInt("atpage");
		Log.e("restore", "onRestoreInstanceState+IntTest=" + page);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("atpage", page);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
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
