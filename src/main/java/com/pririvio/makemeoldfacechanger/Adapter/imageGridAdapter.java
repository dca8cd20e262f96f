/*
 * Shows a grid of images, each loaded from a URI string in imageList. Each getView call inflates a
 * new cell and sizes its ImageView. The size is a 340x400 reference size scaled from a 1080x1920
 * screen to the width and height passed in. The image is then set from the parsed URI.
 */
package com.pririvio.makemeoldfacechanger.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pririvio.makemeoldfacechanger.R;

import java.util.ArrayList;

public class imageGridAdapter extends BaseAdapter{

    Context context;
    int layoutResourceId,height,width;
    /**
     * Each entry must be a string that Uri.parse can turn into a URI the ImageView can open.
     */
    ArrayList<String> imageList = new ArrayList<>();

    public imageGridAdapter(Context context, int layoutResourceId, ArrayList<String> imageList,int height, int width) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.imageList = imageList;
        this.height = height;
        this.width = width;
    }

    @Override
    public int getCount() {
        return imageList.size();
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
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.grid_image, null);
        ImageView imageView = v.findViewById(R.id.image);
        // With width 720 and height 1280, the cell image is 720*340/1080 = 226 by 1280*400/1920 =
        // 266 pixels, since integer division rounds down.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(getWidth(340), getHeight(400));
        imageView.setLayoutParams(layoutparams);
        imageView.setImageURI(Uri.parse(imageList.get(i)));
        return v;
    }
    /**
     * Scales a height given in 1920-pixel reference units to the actual screen height.
     */
    public int getHeight(int h) {
        return (height * h) / 1920;
    }

    /**
     * Scales a width given in 1080-pixel reference units to the actual screen width.
     */
    public int getWidth(int w) {
        return (width * w) / 1080;
    }
}
