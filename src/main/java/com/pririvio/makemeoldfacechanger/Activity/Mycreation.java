/*
 * Shows the user's saved images in a grid. The path list is the one MainActivity put in
 * Util.imageUrl_List; imageUrl refers to that same object and is handed to imageGridAdapter. An
 * empty list shows a toast and leaves at once. Tapping a cell stores its position in Util.index
 * and sets previewSource to 1 before opening PreviewActivity, which uses both to remove a deleted
 * entry from the shared list. Back always finishes this screen and starts a fresh MainActivity.
 */
package com.pririvio.makemeoldfacechanger.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pririvio.makemeoldfacechanger.Adapter.imageGridAdapter;
import com.pririvio.makemeoldfacechanger.R;

import java.io.File;
import java.util.ArrayList;

public class Mycreation extends AppCompatActivity {
    Context context;
    String path;
    int width,height;
    ImageView back;
    ArrayList<String> imageUrl=new ArrayList<>();
    Typeface custom_font;
    GridView gridView;
    imageGridAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);
        setView();
        setData();
    }
    public void setView(){
        context=this;
        width=getResources().getDisplayMetrics().widthPixels;
        height=getResources().getDisplayMetrics().heightPixels;
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/calibrib.ttf");
        gridView=(GridView)findViewById(R.id.Grid_list);
        back=(ImageView)findViewById(R.id.back);

        path= Environment.getExternalStorageDirectory()+"/"+getResources().getString(R.string.app_name);
        // Shared reference, not a copy: removals made by PreviewActivity show up here.
        imageUrl=Util.imageUrl_List;

        LinearLayout.LayoutParams layoutTopimg = new LinearLayout.LayoutParams(
                getWidth(70),
                getHeight(70)
        );
        back.setLayoutParams(layoutTopimg);
    }
    public void setData(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (imageUrl.size()!=0){
            // Receives the screen height and width, besides the shared list.
            adapter=new imageGridAdapter(this,R.layout.grid_image,imageUrl,height,width);
            gridView.setAdapter(adapter);
        }else {
            Toast.makeText(getApplicationContext(),"You don't have any Creation",Toast.LENGTH_LONG).show();
            // Runs during onCreate, so an empty list goes straight back to a new MainActivity.
            onBackPressed();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Util.previewSource=1;
                // The grid position equals the list index, since the adapter was given this same
                // list.
                Util.index=i;
                Intent intent=new Intent(getApplicationContext(),PreviewActivity.class);
                intent.putExtra("imageUri",imageUrl.get(i));
                // Fixed values of 300, whatever the image's real size.
                intent.putExtra("imageHeight",300);
                intent.putExtra("imageWidth",300);
                startActivity(intent);
            }
        });

    }

    /**
     * Appends recursively to imageUrl, which after setView is the shared list, so calling it
     * without clearing first adds every path again.
     */
    public void Search_Dir(){
        File dirfile = new File(path).getAbsoluteFile();
        Search_Dir(dirfile);
    }

    private void Search_Dir(File dirfile){
        File[] FileList = dirfile.listFiles();
        if (FileList != null) {
            for (int i = 0; i < FileList.length; i++) {
                if (FileList[i].isDirectory()) {
                    Search_Dir(FileList[i]);
                } else {
                    imageUrl.add(FileList[i].getAbsolutePath());
                }
            }
        }
    }

    public int getWidth(int w){
        return (width * w)/1080;
    }
    public int getHeight(int h){
        return (height * h)/1920;
    }

    @Override
    public void onBackPressed() {
        // super already finishes this activity; the new MainActivity then takes its place.
        super.onBackPressed();
        Intent intent=new Intent(getApplicationContext(),MainActivity.class);
        startActivity(intent);
        finish();
    }
}
