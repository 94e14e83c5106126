package com.pelvoria.shinei.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvoria.shinei.R;

public class MyBase extends BaseAdapter {
    private Bitmap[] bitmaps = null;
    private Context con = null;
    private LayoutInflater inflater = null;
    private ImageView iv = null;

    public Bitmap[] getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    public Context getCon() {
        return con;
    }

    public void setCon(Context con) {
        this.con = con;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * Returns 0 until setBitmaps is given an array, so an adapter without bitmaps shows an empty
     * list.
     */
    @Override
    public int getCount() {
        int count = 0;
        if(getBitmaps() != null){
            count = getBitmaps().length;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * position must be below bitmaps.length, which getCount guarantees. A new row is inflated on
     * every call and convertView is not used.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = LayoutInflater.from(con);
        View item_container = inflater.inflate(R.layout.activity_store, null);
        iv = (ImageView) item_container.findViewById(R.id.main_list_ItemImage);
        iv.setImageBitmap(bitmaps[position]);
        return item_container;
    }


}
