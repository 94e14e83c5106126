/*
 * Base for list screens: holds the shared ImageLoader singleton and a list view field for
 * subclasses to set.
 */
package com.pelvoria.shinei.ui;

import android.app.Activity;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class AbsListViewBaseActivity extends Activity {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    protected AbsListView listView;

}
