/*
 * Shows one saved image with share and delete icons. The "imageUri" extra is used as a file path:
 * it is decoded with decodeFile and wrapped in File for sharing and deleting. setView reads the
 * image's pixel bounds and sizes the ImageView to them, while setSize scales the icons from a
 * 1080x1920 design. Deleting relies on Util.previewSource and Util.index, set by the opener, to
 * keep the shared creation list in step.
 */
package com.pririvio.makemeoldfacechanger.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pririvio.makemeoldfacechanger.R;

import java.io.File;

public class PreviewActivity extends AppCompatActivity {

    Context context;
    String imageUrl;
    ImageView imageView,iv_back,iv_share,iv_delete;
    LinearLayout layout_delete;
    int height,width,imageHeight,imagewidth;
    Bitmap imageBitmap;
    Typeface custom_font;
    Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        setView();
        setSize();
        setData();

    }
    public void setView(){
        context=this;
        width=getResources().getDisplayMetrics().widthPixels;
        height=getResources().getDisplayMetrics().heightPixels;
        bundle=getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this line needs the opener
        // to have put "imageUri".
        imageUrl = bundle.getString("imageUri");
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/calibrib.ttf");
        iv_delete=(ImageView)findViewById(R.id.iv_delete);
        iv_share=(ImageView)findViewById(R.id.iv_share);

        iv_back=(ImageView)findViewById(R.id.iv_back);
        imageView=(ImageView)findViewById(R.id.imageview);
        layout_delete=(LinearLayout)findViewById(R.id.layout_delete);

        // Must run before the params are built, because it fills imagewidth and imageHeight.
        setImageSize();
        LinearLayout.LayoutParams imagelayout = new LinearLayout.LayoutParams(
                imagewidth,
                imageHeight
        );
        imageView.setLayoutParams(imagelayout);
        imageView.setImageURI(Uri.parse(imageUrl));
    }
    public void setSize(){
        LinearLayout.LayoutParams layoutTopimg = new LinearLayout.LayoutParams(
                getWidth(70),
                getHeight(70)
        );
        // The three icons share one params object of 70 by 70 design pixels.
        iv_delete.setLayoutParams(layoutTopimg);
        iv_share.setLayoutParams(layoutTopimg);
        iv_back.setLayoutParams(layoutTopimg);
        layout_delete.setPadding(getWidth(20),0,0,0);
    }
    public void setData(){
        imageView.setImageURI(Uri.parse(imageUrl));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The path is handed on as a content uri of the app's file provider, which the
                // receiving app may read.
                share.putExtra(Intent.EXTRA_STREAM,FileProvider.getUriForFile(context,
                        getPackageName() + ".provider", new File(imageUrl)));
                // Without this flag the receiving app could not open the provider uri.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file=new File(imageUrl);
                // The return value is not checked, so the steps below run whether or not the file
                // was removed.
                file.delete();
                // When opened from Mycreation (previewSource is 1), the deleted entry leaves the
                // shared list and a fresh grid is opened. Otherwise the user goes back.
                if (Util.previewSource==1){
                    // remove(int) drops by position, so Util.index must still point at this image;
                    // Mycreation set it from the tapped grid cell.
                    Util.imageUrl_List.remove(Util.index);
                    Intent intent=new Intent(getApplicationContext(),Mycreation.class);
                    startActivity(intent);
                    finish();
                }else onBackPressed();
            }
        });
    }
    public int getWidth(int w){
        return (width * w)/1080;
    }
    public int getHeight(int h){
        return (height * h)/1920;
    }

    /**
     * With inJustDecodeBounds, decodeFile reads only the header: it returns null and fills
     * outWidth and outHeight. If the file cannot be decoded both are -1, and the ImageView gets
     * -1, which LayoutParams treats as MATCH_PARENT.
     */
    public void setImageSize(){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        imageBitmap = BitmapFactory.decodeFile(imageUrl, options);
        imageHeight=options.outHeight;
        imagewidth=options.outWidth;
    }
    @Override
    public void onBackPressed() {
        // Only finishes this screen, returning to whichever activity opened it.
        super.onBackPressed();

    }
}
