/*
 * Shows one full-size picture and lets the user save it as a PNG on external storage. onCreate
 * picks the picture's URL from Constants.IMAGESURLS using the page and position extras. It loads
 * that URL through the shared ImageLoader and keeps the decoded bitmap once loading completes. The
 * save button writes that bitmap under the name given in the "whitchone" extra, and a tap before
 * the picture has loaded writes nothing.
 */
package com.pelvoria.shinei;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelvoria.shinei.ui.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ActivityDatail extends Activity {

	/**
	 * Set only by the load listener, so it stays null while loading or after a failed load; save()
	 * treats null as nothing to write.
	 */
	private Bitmap bitmap;
	/**
	 * Used unchanged as the saved file's name; the tests open pictures with names such as "1+2".
	 */
	private String whitchone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datail);

		whitchone = getIntent().getStringExtra("whitchone");
		// the grid shows 9 pictures a page
		int index = getIntent().getIntExtra("atpage", 0) * 9
				+ getIntent().getIntExtra(Constants.Extra.IMAGE_POSITION, 0);

		// The stub shows while loading, ic_lose for an empty URL and ic_error on failure;
		// cacheOnDisc keeps the downloaded file for later loads.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_lose)
				.showStubImage(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_error).cacheOnDisc().build();
		// With atpage 0 and position 1 the index is 0*9+1 = 1, the list's second entry.
		ImageLoader.getInstance().displayImage(Constants.IMAGESURLS[index],
				(ImageView) findViewById(R.id.datail_image), options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Kept so save() writes the decoded image as loaded rather than reading it
						// back from the view.
						bitmap = loadedImage;
					}
				});

		findViewById(R.id.datail_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						save();
					}
				});
	}

	// writes the shown picture into the collection as "page+position"
	private void save() {
		if (bitmap == null) {
			return;
		}
		File folder = new File(Environment.getExternalStorageDirectory()
				+ Constants.FOLDER);
		// mkdirs returns false when the folder already exists; the result is ignored, and a folder
		// that cannot be made shows up as an IOException from the stream below.
		folder.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(folder,
					whitchone));
			// PNG is lossless, so the quality argument of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
