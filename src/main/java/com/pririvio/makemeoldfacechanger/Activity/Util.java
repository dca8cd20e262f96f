package com.pririvio.makemeoldfacechanger.Activity;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Static state shared between the activities. It only lives as long as the process.
 */
public class Util {

    public static ArrayList<String> imageUrl_List=new ArrayList<>();
    public static Uri imageuri;
    /**
     * Where PreviewActivity was opened from: 1 for Mycreation, 0 for the editor's save.
     */
    public static int previewSource=0;
    public static int index=0;
}
