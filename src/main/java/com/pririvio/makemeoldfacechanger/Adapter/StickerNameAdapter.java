/*
 * Shows one icon per sticker category in a RecyclerView. Tapping an item passes that category's
 * name to the EditImage.gricategory callback through its category method. StickerName and
 * StickerImage are parallel lists read at the same position. The item count comes from
 * StickerName, so StickerImage must have at least as many entries. Each icon's size is set once,
 * when its ViewHolder is created, by scaling a 180x140 reference size to the screen width and
 * height passed in.
 */
package com.pririvio.makemeoldfacechanger.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pririvio.makemeoldfacechanger.Activity.EditImage;
import com.pririvio.makemeoldfacechanger.R;

import java.util.ArrayList;

public class StickerNameAdapter extends RecyclerView.Adapter<StickerNameAdapter.ViewHolder> {

    Context context;
    /**
     * Receives the name of the tapped category.
     */
    EditImage.gricategory gridcat;
    ArrayList<String> StickerName = new ArrayList<>();
    ArrayList<Integer> StickerImage = new ArrayList<>();
    int height,width;


    public StickerNameAdapter(Context context, ArrayList<String> StickerName, ArrayList<Integer> StickerImage, EditImage.gricategory gc,int height, int width) {
        this.context = context;
        this.StickerName = StickerName;
        this.StickerImage = StickerImage;
        this.gridcat = gc;
        this.width = width;
        this.height = height;
    }


    @Override
    public StickerNameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stickername_layout, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(StickerNameAdapter.ViewHolder holder, int position) {
        // StickerImage holds drawable resource ids, so setImageResource can load them directly.
        holder.iv_stiker_type.setImageResource(StickerImage.get(position));

        // The listener is set again on every bind, so a recycled holder reports the name for its
        // current position rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridcat.category(StickerName.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return StickerName.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_stiker_type;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_stiker_type = itemView.findViewById(R.id.iv_stiker_type);
            // ViewHolder is an inner class, so it reads the adapter's height and width. Those
            // values must be set before the first holder is created. With width 720 and height
            // 1280, the icon is 120 by 93 pixels.
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(getWidth(180),getHeight(140));
            iv_stiker_type.setLayoutParams(layoutparams);
        }

        /**
         * Integer division rounds down. For example, 1280*140/1920 = 93.33 becomes 93.
         */
        public int getHeight(int h) {
            return (height * h) / 1920;
        }

        public int getWidth(int w) {
            return (width * w) / 1080;
        }
    }
}
