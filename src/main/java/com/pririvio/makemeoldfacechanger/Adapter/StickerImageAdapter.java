/*
 * Fills a grid with sticker images read from the app's assets, one cell per file name in
 * imageSticker, all taken from the asset folder named by type_name. Each getView call inflates a
 * new cell, sizes a background and a sticker image, opens the matching asset and decodes it into a
 * bitmap. Sizes are given in units of a 1080x1920 reference screen and scaled by getWidth and
 * getHeight to the width and height passed in. The bitmap and istr fields are overwritten on every
 * getView call.
 */
package com.pririvio.makemeoldfacechanger.Adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pririvio.makemeoldfacechanger.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StickerImageAdapter extends BaseAdapter {

    Bitmap bitmap;
    Context context;
    int layoutResourceId;
    String type_name;
    InputStream istr;
    AssetManager assetManager;
    ArrayList<String> imageSticker = new ArrayList<>();
    /**
     * Target screen size in pixels, used only to scale the reference-screen values in getWidth and
     * getHeight.
     */
    int height,width;

    public StickerImageAdapter(Context context, int layoutResourceId, ArrayList<String> imageSticker, String type_name, int height, int width) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.imageSticker = imageSticker;
        this.type_name = type_name;
        this.width = width;
        this.height = height;
    }



    @Override
    public int getCount() {
        return imageSticker.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Log.e("ttt","Image name" + imageSticker.get(i));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.image_sticker_layout, null);
        ImageView imageView = v.findViewById(R.id.img_stiker);
        ImageView imageViewback = v.findViewById(R.id.iv_background);
        // The background is 220 reference units on each side and is centred in the cell, so the
        // 160-unit sticker below sits inside it with a margin.
        RelativeLayout.LayoutParams layoutparamsback = new RelativeLayout.LayoutParams(getWidth(220),getHeight(220));
        layoutparamsback.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageViewback.setLayoutParams(layoutparamsback);
        // With width 720 and height 1280, this gives 720*160/1080 = 106 by 1280*160/1920 = 106
        // pixels.
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(getWidth(160),getHeight(160));
        layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutparams);
        istr = null;
        assetManager = context.getAssets();

        try {
            // For example, type_name "hats" and the name "a.png" open the asset
            // "Stickers/hats/a.png".
            istr = assetManager.open("Stickers/" + type_name + "/" + imageSticker.get(i));
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap = BitmapFactory.decodeStream(istr);
        imageView.setImageBitmap(bitmap);

        return v;
    }

    /**
     * Integer division rounds down. For example, height 1280 and h 220 give 281600/1920 = 146.
     */
    public int getHeight(int h) {
        return (height * h) / 1920;
    }

    /**
     * Width counterpart of getHeight. For example, width 720 and w 220 give 158400/1080 = 146.
     */
    public int getWidth(int w) {
        return (width * w) / 1080;
    }
}
