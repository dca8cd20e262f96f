/*
 * Lets the user place stickers from the app's assets onto a photo and save the result as a JPEG.
 * onCreate measures the screen, sizes the controls, creates the output folder under external
 * storage and shows the photo named in the launching Intent. That photo can later be replaced from
 * the gallery or the camera through onActivityResult. Stickers are chosen in a full-screen dialog:
 * a category list read from the Stickers asset folder fills a grid, and a tapped grid item is
 * added to the frame as a StickerView. The done button draws savelayout into a file and hands its
 * path to PreviewActivity.
 */
package com.pririvio.makemeoldfacechanger.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pririvio.makemeoldfacechanger.Adapter.StickerImageAdapter;
import com.pririvio.makemeoldfacechanger.Adapter.StickerNameAdapter;
import com.pririvio.makemeoldfacechanger.R;
import com.pririvio.makemeoldfacechanger.sticker.BubbleTextView;
import com.pririvio.makemeoldfacechanger.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EditImage extends AppCompatActivity {

    ImageView imageView,iv_back,iv_done,iv_addstiker,iv_selectimage;

    File mediaFile;
    Uri imageUri, cameraUri;

    Intent intent;

    private Bitmap imageBitmap;
    public GridView gridView;
    String stikerType;
    /**
     * Stickers added to the frame. onTop reorders this list and onDeleteClick removes from it. A
     * new empty list is made on each grid pick.
     */
    private ArrayList<View> mViews;

    LinearLayout layout_btn,layout_addsticker;
    FrameLayout freamlayout;
    RecyclerView recyclerView;
    RelativeLayout savelayout;

    public ArrayList<String> StickerName = new ArrayList<>();
    public ArrayList<Integer> StickerTypeImage = new ArrayList<>();
    public ArrayList<String> StickerImage = new ArrayList<>();

    /**
     * Text bubble whose edit mode is switched off whenever a sticker becomes current. Nothing in
     * this class assigns it, so it stays null unless set elsewhere.
     */
    private BubbleTextView mCurrentEditTextView;

    /**
     * The sticker currently in edit mode. It is null until the first sticker is added, and the
     * frame's touch listener checks for that.
     */
    private StickerView mCurrentView;
    Typeface custom_font;

    String uri;
    /**
     * width and height are the screen size in pixels, used by getWidth/getHeight. imageHeight and
     * imagewidth are the pixel size applied to the frame and the image view.
     */
    int height,width,imageHeight,imagewidth;
    AssetManager assetManager;
    InputStream istr;
    Bundle bundle;

    Dialog stickerDialog;

    Context context;

    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_image);

        // Order matters: setView sets context, path and the screen size, which setSize,
        // createFolder and setData all read.
        setView();
        setSize();
        createFolder();
        setData();
        setListner();
    }

    public void setView(){
        context = this;

        // Output folder named after the app, directly under the external storage root.
        // createFolder makes it and the done button writes into it.
        path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;

        custom_font = Typeface.createFromAsset(getAssets(),  "fonts/calibrib.ttf");

        imageView = (ImageView) findViewById(R.id.imageview);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_done = (ImageView) findViewById(R.id.iv_done);
        iv_addstiker = (ImageView) findViewById(R.id.iv_addsticker);
        iv_selectimage = (ImageView)findViewById(R.id.iv_selectimage);
        layout_btn = (LinearLayout) findViewById(R.id.layout_btn);
        savelayout = (RelativeLayout)findViewById(R.id.savelayout);
        layout_addsticker = (LinearLayout)findViewById(R.id.layout_addsticker);
        freamlayout = (FrameLayout)findViewById(R.id.freamlayout);
    }

    public void setSize(){
        // Sizes are given for a 1080x1920 reference screen. On a 720x1280 screen, 70x70 becomes
        // 46x46 after integer division.
        LinearLayout.LayoutParams layoutTopimg = new LinearLayout.LayoutParams(getWidth(70),getHeight(70));
        iv_done.setLayoutParams(layoutTopimg);
        iv_back.setLayoutParams(layoutTopimg);

        LinearLayout.LayoutParams layoutBtn = new LinearLayout.LayoutParams(getWidth(270),getHeight(150));
        iv_addstiker.setLayoutParams(layoutBtn);
        iv_selectimage.setLayoutParams(layoutBtn);
    }

    public void createFolder(){
        File file = new File(path).getAbsoluteFile();

        if (!file.exists()){
            // The mkdirs result is not checked. If the folder cannot be made, the later
            // FileOutputStream on the done button throws IOException and no preview is opened.
            file.mkdirs();
        }
    }

    public void setData(){

        // The launching Intent must carry extras: "ImageUri" as a string, plus "imageHeight" and
        // "imageWidth". A missing int reads as 0, which gives the frame a zero size.
        bundle = getIntent().getExtras();
        String uri = bundle.getString("ImageUri");
        imageHeight = bundle.getInt("imageHeight");
        imagewidth = bundle.getInt("imageWidth");
        imageUri = Uri.parse(uri);

        // The same params object is applied to both the frame and the image view, so the photo's
        // box matches the frame exactly.
        RelativeLayout.LayoutParams freamlayoutpram = new RelativeLayout.LayoutParams(imagewidth,imageHeight);
        freamlayout.setLayoutParams(freamlayoutpram);
        imageView.setLayoutParams(freamlayoutpram);
        freamlayout.requestLayout();

        imageView.setImageURI(imageUri);



        Log.e("ttt","Uri : " + imageUri);

        AssetManager aManager = context.getAssets();
        try {
            // Each entry directly under the Stickers asset folder becomes a category name.
            // getAllImage later lists the files inside the chosen one.
            for (String name : aManager.list("Stickers")) {
                StickerName.add(name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 19 category icons are added in this fixed order. StickerNameAdapter receives this list
        // together with StickerName.
        StickerTypeImage.add(R.drawable.faceageing);
        StickerTypeImage.add(R.drawable.caps);
        StickerTypeImage.add(R.drawable.beard);
        StickerTypeImage.add(R.drawable.earings);
        StickerTypeImage.add(R.drawable.ears);
        StickerTypeImage.add(R.drawable.eyelash);
        StickerTypeImage.add(R.drawable.eyes);
        StickerTypeImage.add(R.drawable.eyewear);
        StickerTypeImage.add(R.drawable.hair);
        StickerTypeImage.add(R.drawable.hairband);
        StickerTypeImage.add(R.drawable.head);
        StickerTypeImage.add(R.drawable.horror);
        StickerTypeImage.add(R.drawable.lips);
        StickerTypeImage.add(R.drawable.mask);
        StickerTypeImage.add(R.drawable.mouth);
        StickerTypeImage.add(R.drawable.mustache);
        StickerTypeImage.add(R.drawable.nose);
        StickerTypeImage.add(R.drawable.tattoos);
        StickerTypeImage.add(R.drawable.tie);
    }

    public void setListner(){

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_selectimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        iv_addstiker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button bar is hidden while the sticker dialog is open. Each way of closing
                // the dialog makes it visible again.
                layout_btn.setVisibility(View.GONE);
                showStikerDailog();
            }
        });

        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The preview opened below comes from the editor, not from Mycreation.
                    Util.previewSource = 0;

                    String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date());
                    String imagepath = path  + "/IMG_" + timeStamp + ".jpg";
                    // The drawing cache holds savelayout as currently drawn, so stickers and the
                    // photo are captured together at on-screen size.
                    savelayout.setDrawingCacheEnabled(true);
                    Bitmap b = savelayout.getDrawingCache();
                    // JPEG quality 95. The file name comes from a per-second timestamp, so two
                    // saves within the same second write to the same path.
                    FileOutputStream out = new FileOutputStream(imagepath);
                    // The stream is closed only on success. If compress or the open throws, the
                    // IOException is printed and the editor stays open.
                    b.compress(Bitmap.CompressFormat.JPEG,95, out);
                    out.close();
                    Intent intent = new Intent(context, PreviewActivity.class);
                    // The extra is a plain file path, despite its key name.
                    intent.putExtra("imageUri",imagepath);
                    startActivity(intent);
                    // finish removes the editor from the back stack, so back from the preview does
                    // not return here.
                    finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        freamlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mCurrentView != null) {
                    // Touching the frame takes the current sticker out of edit mode. Returning
                    // false leaves the event unconsumed so other handlers still see it.
                    mCurrentView.setInEdit(false);
                }
                return false;
            }
        });
    }

    private void selectImage() {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.select_image_popup_layout);

        LinearLayout select_img_popup = dialog.findViewById(R.id.select_img_popup);
        LinearLayout layout_camera = dialog.findViewById(R.id.layout_camera);
        LinearLayout layout_gallery = dialog.findViewById(R.id.layout_gallery);

        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        ImageView iv_choose_camera = dialog.findViewById(R.id.iv_choose_camera);
        ImageView iv_choose_gallary = dialog.findViewById(R.id.iv_choose_gellary);

        // The popup is 850x550 reference units, scaled by getWidth and getHeight to the screen.
        LinearLayout.LayoutParams layoutPopup = new LinearLayout.LayoutParams(getWidth(850),getHeight(550));
        select_img_popup.setLayoutParams(layoutPopup);

        LinearLayout.LayoutParams closeBtn = new LinearLayout.LayoutParams(getWidth(80),getHeight(80));
        iv_close.setLayoutParams(closeBtn);

        LinearLayout.LayoutParams layoutChoosebtn = new LinearLayout.LayoutParams(getWidth(100),getHeight(100));
        iv_choose_camera.setLayoutParams(layoutChoosebtn);
        iv_choose_gallary.setLayoutParams(layoutChoosebtn);



        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        layout_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // captureImage starts the camera with request code 111 and returns the target file
                // Uri, or null if the folder could not be made. That Uri is read back in
                // onActivityResult.
                cameraUri = captureImage(context, 111);
                dialog.dismiss();
            }
        });


        layout_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 routes the picked image to the gallery branch of
                // onActivityResult.
                startActivityForResult(pickPhoto, 1);
                dialog.dismiss();
            }
        });


        dialog.show();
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
            case 0:
                if (resultCode == RESULT_OK) {

                    // Builds a content Uri through the FileProvider authority "<package>.provider"
                    // for MyPhoto.jpg in the storage root, shows it, then deletes the file.
                    File file = new File(Environment.getExternalStorageDirectory(), "MyPhoto.jpg");
                    imageUri = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName() + ".provider",
                            file);

                    intent = new Intent(context,EditImage.class);
                    imageView.setImageURI(imageUri);
                    file.delete();
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // The frame and the image view are resized to the bitmap's raw pixel size,
                    // with no scaling to the screen. A 4000-pixel-wide photo therefore gets a
                    // 4000-pixel-wide frame. A failed decode returns null, and the shown photo
                    // then stays.
                    imageUri = data.getData();

                    try {
                        // The whole bitmap is decoded here only to read its size. setImageURI
                        // below decodes the image again for display.
                        InputStream stream = getContentResolver().openInputStream(imageUri);
                        imageBitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                        if (imageBitmap == null) break;
                        imageHeight = imageBitmap.getHeight();
                        imagewidth = imageBitmap.getWidth();
                        RelativeLayout.LayoutParams freamlayoutpram = new RelativeLayout.LayoutParams(imagewidth,imageHeight);
                        freamlayout.setLayoutParams(freamlayoutpram);
                        imageView.setLayoutParams(freamlayoutpram);

                        imageView.setImageURI(imageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                break;

            case 111:
                if (resultCode == RESULT_OK) {
                    // cameraUri is saved with the instance state, so the result still finds it if
                    // this Activity was recreated while the camera app was open.
                    Util.imageuri = cameraUri;
                    try {
                        InputStream stream = getContentResolver().openInputStream(Util.imageuri);
                        imageBitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                        // Same steps as the gallery branch, but without a null check on the
                        // decoded bitmap.
                        imageHeight = imageBitmap.getHeight();
                        imagewidth = imageBitmap.getWidth();
                        RelativeLayout.LayoutParams freamlayoutpram = new RelativeLayout.LayoutParams(imagewidth,imageHeight);
                        freamlayout.setLayoutParams(freamlayoutpram);
                        imageView.setLayoutParams(freamlayoutpram);

                        imageView.setImageURI(Util.imageuri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    public static Uri captureImage(Context mContext, int REQUEST_PHOTO) {
        // Relax the VM policy so a file:// Uri can be handed to the camera app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        File img_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File mediaStorageDir = new File(img_path, "abc");
        Uri imageUri;

        // The folder is created only if it does not exist. If mkdirs fails, no camera Intent is
        // started and null is returned to the caller.
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d("aa", "Oops! Failed create abc directory");
            imageUri = null;
        } else {

            String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date());
            // Pictures/abc/IMG_<ddMMyyyy_HHmmss>.jpg. The camera app writes its photo to this file
            // through EXTRA_OUTPUT.
            File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            imageUri = Uri.fromFile(mediaFile);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            ((Activity) mContext)
                    .startActivityForResult(intent, REQUEST_PHOTO);

        }
        return imageUri;
    }

    public void showStikerDailog(){

        assetManager = context.getAssets();
        // The sticker picker is a full-screen, non-cancelable dialog. Closing goes through
        // img_back, the key listener or a grid pick, and each one restores layout_btn.
        stickerDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        stickerDialog.setContentView(R.layout.stikers_layout);
        stickerDialog.setCancelable(false);


        gridView = stickerDialog.findViewById(R.id.stikergrid);
        ImageView img_back   =  stickerDialog.findViewById(R.id.img_back);
        recyclerView = stickerDialog.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

        LinearLayout.LayoutParams layoutback = new LinearLayout.LayoutParams(getWidth(130),getHeight(130));
        img_back.setLayoutParams(layoutback);

        // On a category tap, getAllImage refills StickerImage first. stikerType is then set, and a
        // new grid adapter is built from both, so grid positions match StickerImage indexes.
        StickerNameAdapter adapter = new StickerNameAdapter(context, StickerName, StickerTypeImage, new gricategory() {
            @Override
            public void category(String type) {
                getAllImage(type);
                stikerType = type;

                StickerImageAdapter adapterGrid = new StickerImageAdapter(context,R.layout.image_sticker_layout,StickerImage,stikerType,height,width);
                gridView.setAdapter(adapterGrid);

            }
        },height,width);
        recyclerView.setAdapter(adapter);

        Log.e("ttt","No of Image is : " + StickerImage.size()    );
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    istr = null;
                    istr = assetManager.open("Stickers/"+stikerType+"/"+StickerImage.get(i));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // If the open above failed, istr is null when it is passed to decodeStream.
                imageBitmap = BitmapFactory.decodeStream(istr);
                mViews = new ArrayList<View>();
                Log.e("ttt","height and width : "+ freamlayout.getHeight()+freamlayout.getWidth());
                addStickerView(imageBitmap);

                layout_btn.setVisibility(View.VISIBLE);
                stickerDialog.dismiss();
                }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerDialog.dismiss();
                layout_btn.setVisibility(View.VISIBLE);
            }
        });

        stickerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Only back closes the dialog, but true is returned for every key, so no key event
                // reaches the dialog's own handling.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    layout_btn.setVisibility(View.VISIBLE);
                    stickerDialog.dismiss();

                }
                return true;
            }
        });
        stickerDialog.show();
    }

    public void getAllImage(String folderName){

        // A new list replaces StickerImage rather than clearing it. Adapters built earlier keep
        // the old list.
        StickerImage    = new ArrayList<>();
        AssetManager aManager = context.getAssets();
        try {
            String[]    filelist    = aManager.list("Stickers/"+folderName);
            Log.e("ttt","folderName  : "     + filelist);
            for (String name : filelist) {
                StickerImage.add(name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed(){
        // super runs first. With the default behaviour, the Activity finishes, and layout_btn is
        // then made visible.
        super.onBackPressed();
        layout_btn.setVisibility(View.VISIBLE);
    }

    // Scales a size given for a 1080x1920 layout to the current screen
    public int getWidth(int w){
        return width * w / 1080;
    }

    public int getHeight(int h){
        // Same scaling for heights. On a 1280-high screen, getHeight(150) = 1280*150/1920 = 100.
        return height * h/ 1920;
    }

    private void addStickerView(Bitmap bitmap) {


        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);


        // The listener holds the final stickerView, so delete removes exactly this sticker from
        // both mViews and the frame.
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                freamlayout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Switches edit mode from the current sticker to the touched one: the text bubble
                // and the old sticker are turned off, then the new one is turned on.
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews. For [A,B,C], onTop(A) removes index 0,
                // leaving [B,C], then appends A, giving [B,C,A]. A sticker already last is left
                // alone.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                View stickerTemp = mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        // The new sticker is added as the frame's last child, so it draws above the photo and
        // above earlier stickers.
        freamlayout.addView(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Clears edit mode on the previous sticker and the text bubble before marking the new one, so
     * only the new view is shown in edit mode.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Callback passed to StickerNameAdapter. It receives the chosen category folder name and
     * refills the sticker grid.
     */
    public interface gricategory {
        void category(String type);
    }


}
