/*
 * Home screen of the app: it scales its artwork to the display, asks for storage and camera
 * permissions, and turns a camera shot or a gallery pick into a uri and pixel size that it passes
 * to EditImage. setView must run before setSize and setListner, because both use the views and
 * display size it stores. The camera path keeps its target uri in cameraUri, saved across
 * recreation, and reads it back in onActivityResult under request code 111; the gallery path uses
 * request code 1. The "my creation" button walks the app's folder on external storage, publishes
 * the paths through Util.imageUrl_List and opens Mycreation only when at least one file was found.
 */
package com.pririvio.makemeoldfacechanger.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pririvio.makemeoldfacechanger.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * This activity, set in setView; used as the Context for intents and cast to Activity inside
     * captureImage.
     */
    Context context;
    Intent intent;
    /**
     * Display size in pixels, read once in setView; getWidth and getHeight scale design sizes
     * against it.
     */
    int width,height;
    ImageView iv_camera,iv_gallary,iv_mycreation,iv_title,iv_share,iv_more,iv_rate,iv_privacy
                ,iv_more_btn,iv_divider1,iv_divider2,iv_divider3;
    LinearLayout layout_camrera,layout_gallery,layout_creation,layout_more_btn,layout_more;
    Typeface custom_font;
    /**
     * Request code of the permission prompt; onRequestPermissionsResult reacts only to this value.
     */
    int REQUEST_CODE=11;
    /**
     * Last decoded image, overwritten on each result; only its height and width are passed on.
     */
    Bitmap imageBitmap;
    int imageHeight=0;
    int imageWidth=0;
    /**
     * cameraUri is the file uri given to the camera as its output and read back for code 111; it
     * is null when captureImage could not create its folder.
     */
    Uri imageUri,cameraUri;
    /**
     * String form of the chosen uri, sent as the "ImageUri" extra.
     */
    String uri;
    /**
     * Filled by Search_Dir and handed to Mycreation through Util.imageUrl_List. Each tap on "my
     * creation" clears it first, so it holds every file once.
     */
    ArrayList<String> imageUrl=new ArrayList<>();
    /**
     * All three are asked for in one prompt; denying any of them closes the activity.
     */
    String permissions[]={Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Present only after recreation; on a fresh start cameraUri stays null until the camera
        // button is tapped.
        if (savedInstanceState != null)
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        // Set before setContentView so the layout is shown without the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // setSize and setListner dereference the views and dimensions assigned here, so this call
        // has to come first.
        setView();
        setSize();
        // The prompt is shown at creation, before any button is tapped; a denial finishes the
        // activity.
        checkPermissions();
        setListner();
    }
    public void setView(){
         context=this;
        width=getResources().getDisplayMetrics().widthPixels;
        height=getResources().getDisplayMetrics().heightPixels;
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/calibrib.ttf");
        iv_more_btn=(ImageView)findViewById(R.id.iv_more_btn);

        iv_title=(ImageView)findViewById(R.id.iv_title);
        iv_camera=(ImageView)findViewById(R.id.iv_camera);
        iv_gallary=(ImageView)findViewById(R.id.iv_gallery);
        iv_mycreation=(ImageView)findViewById(R.id.iv_mycreation);

        layout_more_btn=(LinearLayout)findViewById(R.id.layout_more_btn);
        // The extra-links panel starts hidden; iv_more_btn toggles it and each of the other
        // buttons hides it again.
        layout_more_btn.setVisibility(View.GONE);
        layout_camrera=(LinearLayout)findViewById(R.id.layout_camera);
        layout_gallery=(LinearLayout)findViewById(R.id.layout_gallery);
        layout_creation=(LinearLayout)findViewById(R.id.layout_creation);
        layout_more=(LinearLayout)findViewById(R.id.layout_more);
        iv_share=(ImageView)findViewById(R.id.iv_share);
        iv_more=(ImageView)findViewById(R.id.iv_more);
        iv_rate=(ImageView)findViewById(R.id.iv_rate);
        iv_privacy=(ImageView)findViewById(R.id.iv_privacy);

        iv_divider1 = (ImageView) findViewById(R.id.divider1);
        iv_divider2= (ImageView)findViewById(R.id.divider2);
        iv_divider3= (ImageView)findViewById(R.id.divider3);


    }
    /**
     * Sizes every view from a 1080x1920 design, converting each number with getWidth or getHeight.
     * On a 720x1280 screen the title becomes 720*680/1080 = 453 by 1280*251/1920 = 167 pixels.
     */
    public void setSize(){

        LinearLayout.LayoutParams layoutTitle = new LinearLayout.LayoutParams(
                getWidth(680),
                getHeight(251)
        );
        iv_title.setLayoutParams(layoutTitle);
        // One params object is shared by the three main buttons, so changing it resizes all three
        // at once.
        LinearLayout.LayoutParams layoutBtn = new LinearLayout.LayoutParams(
                getWidth(620),
                getHeight(160)
        );
       iv_gallary.setLayoutParams(layoutBtn);
        iv_camera.setLayoutParams(layoutBtn);
        iv_mycreation.setLayoutParams(layoutBtn);

        LinearLayout.LayoutParams laoutMore=new LinearLayout.LayoutParams(
                getWidth(100),
                getHeight(100)
        );
        laoutMore.setMargins(0,0,getWidth(20),0);
        iv_more_btn.setLayoutParams(laoutMore);
        layout_gallery.setPadding(0,getHeight(20),0,0);
        layout_camrera.setPadding(0,getHeight(20),0,0);
        layout_creation.setPadding(0,getHeight(20),0,0);

        LinearLayout.LayoutParams layoutmore=new LinearLayout.LayoutParams(
                getWidth(520),
                getHeight(520)
        );
        layoutmore.setMargins(getHeight(100),getHeight(100),0,0);
        layout_more.setLayoutParams(layoutmore);

        LinearLayout.LayoutParams layoutappBtn = new LinearLayout.LayoutParams(
                getWidth(400),
                getHeight(90)
        );
        iv_more.setLayoutParams(layoutappBtn);
        iv_share.setLayoutParams(layoutappBtn);
        iv_rate.setLayoutParams(layoutappBtn);
        iv_privacy.setLayoutParams(layoutappBtn);
        // Dividers are 3 design pixels tall: getHeight(3) gives 2 pixels on a 1280-high screen and
        // 0 on any screen under 640 pixels high.
        LinearLayout.LayoutParams layoutDivider = new LinearLayout.LayoutParams(
                getWidth(500),
                getHeight(3)
        );
        iv_divider1.setLayoutParams(layoutDivider);
        iv_divider2.setLayoutParams(layoutDivider);
        iv_divider3.setLayoutParams(layoutDivider);

    }
    public void setListner(){
        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // captureImage launches the camera itself and returns the target uri; when the
                // folder cannot be made it returns null and nothing is launched.
                cameraUri = captureImage(context, 111);
                layout_more_btn.setVisibility(View.GONE);
            }
        });
        iv_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image's content uri comes back in onActivityResult under request code
                // 1.
                Intent pickPhoto = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, 1);
                layout_more_btn.setVisibility(View.GONE);
            }
        });
        iv_mycreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search_Dir appends to imageUrl, so the list is cleared first. The shared list and
                // the empty check below see every file under the app folder, including subfolders.
                imageUrl.clear();
                Search_Dir();
                Log.e("ttt","image Uri = "+ imageUrl.size());
                // Util.imageUrl_List now refers to this same list object, so Mycreation and
                // PreviewActivity read and change it, and the next tap's clear() empties theirs
                // too.
                Util.imageUrl_List=imageUrl;
                    if (imageUrl.size() != 0) {
                        startActivity(new Intent(getApplicationContext(), Mycreation.class));
                    }else
                        Toast.makeText(getApplicationContext(),"You don't have any Creation",Toast.LENGTH_LONG).show();
            }
        });

        iv_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the panel between shown and gone on each tap.
                if (layout_more_btn.getVisibility()==View.GONE)
                    layout_more_btn.setVisibility(View.VISIBLE);
                else
                    layout_more_btn.setVisibility(View.GONE);
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share text ends with a store link built from this app's package name.
                String shareBody = "Hey I Have Download This Wonderful App.\nFace Aging-Make Me Old\nYou can also Download it From Below link\n\nhttps://play.google.com/store/apps/details?id="+getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
                layout_more_btn.setVisibility(View.GONE);
            }
        });
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no app handles the market: uri, startActivity throws; the catch swallows
                // that, so the panel is still hidden below.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://search?q=pub:Example+Developer"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                } catch (Exception ignored) {
                }
                layout_more_btn.setVisibility(View.GONE);
            }
        });
        iv_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
                layout_more_btn.setVisibility(View.GONE);
            }
        });
        iv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,PolicyActivity.class));
                layout_more_btn.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for onActivityResult, in case this activity is recreated while the camera is open.
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                    // A cancelled pick returns a result other than RESULT_OK and is ignored.
                    if (resultCode == RESULT_OK) {
                        // Content uri of the chosen image.
                        imageUri = data.getData();
                        try {
                            // decodeStream returns null for undecodable content; such a pick opens
                            // nothing.
                            InputStream stream = getContentResolver().openInputStream(imageUri);
                            imageBitmap = BitmapFactory.decodeStream(stream);
                            stream.close();
                            if (imageBitmap == null) break;
                            // The whole image is decoded only to learn its pixel size, which
                            // EditImage receives as extras.
                            imageHeight = imageBitmap.getHeight();
                            imageWidth = imageBitmap.getWidth();
                            intent = new Intent(context, EditImage.class);
                            uri = String.valueOf(imageUri);
                            intent.putExtra("ImageUri", uri);
                            intent.putExtra("imageHeight",imageHeight);
                            intent.putExtra("imageWidth",imageWidth);
                            startActivity(intent);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
            case 111:
                // This branch reads the photo from cameraUri, the file the camera was told to
                // write, rather than from data; the uri is also kept in Util.imageuri.
                if (resultCode == RESULT_OK) {
                    Util.imageuri = cameraUri;
                    try {
                        InputStream stream = getContentResolver().openInputStream(Util.imageuri);
                        imageBitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                        imageHeight = imageBitmap.getHeight();
                        imageWidth = imageBitmap.getWidth();
                        Log.e("ttt","Uri : "+ uri);
                        uri=String.valueOf(Util.imageuri);
                        intent = new Intent(context, EditImage.class);
                        intent.putExtra("ImageUri",uri);
                        intent.putExtra("imageHeight",imageHeight);
                        intent.putExtra("imageWidth",imageWidth);
                        Log.e("ttt","Uri : "+ uri);
                        startActivity(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
    /**
     * mContext must be an Activity, since it is cast to start the camera for a result. The photo
     * goes to the folder "abc" under the public Pictures directory, named IMG_ plus a timestamp
     * with second resolution, so two shots in the same second get the same name.
     */
    public static Uri captureImage(Context mContext, int REQUEST_PHOTO) {
        Uri imageUri = null;
        // An empty VM policy lets the file:// uri be handed to the camera app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // This replaces the VM policy for the whole process, not only for this call.
        StrictMode.setVmPolicy(builder.build());
        File img_path = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        File mediaStorageDir = new File(img_path, "abc");
        // mkdirs also creates missing parents; if it fails the method returns null before any
        // camera intent is sent.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {

                Log.d("aa", "Oops! Failed create "
                        + "abc" + " directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        imageUri = Uri.fromFile(mediaFile);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // With EXTRA_OUTPUT the camera writes the full image to this file.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        ((Activity) mContext).startActivityForResult(cameraIntent, REQUEST_PHOTO);

        return imageUri;

    }
    private void checkPermissions() {
        // Runtime permissions are only requested from API 23 on
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // An empty result array, as when the request is interrupted, is treated like a denial.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    // The first entry that was not granted closes the activity; break stops after
                    // one finish().
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        break;
                    }
                }
            } else {
                finish();
            }
        }
    }
    // Collects the saved images from the app's folder
    public void Search_Dir(){
        // Scans the folder named by the app_name string at the root of external storage.
        String path= Environment.getExternalStorageDirectory()+"/"+getResources().getString(R.string.app_name);
        File dirfile = new File(path).getAbsoluteFile();
        Search_Dir(dirfile);
    }
    /**
     * Depth-first walk that appends the absolute path of every file that is not a directory,
     * whatever its type, in listFiles order. listFiles returns null for a missing or unreadable
     * folder, which adds nothing.
     */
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
    /**
     * Converts a width in 1080-wide design pixels to screen pixels, multiplying before dividing
     * and truncating: on a 1440-wide screen getWidth(100) = 144000/1080 = 133.
     */
    public int getWidth(int w){
        return (width * w)/1080;
    }
    /**
     * Same conversion for heights against 1920: on a 1280-high screen getHeight(160) = 204800/1920
     * = 106.
     */
    public int getHeight(int h){
        return (height * h)/1920;
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, so back on the home screen leaves the app instead of returning to earlier
        // screens.
        finishAffinity();
    }


}
