/*
 * Shows one local picture: the file path arrives as an intent extra, is decoded into a bitmap and
 * is set on the image view.
 */
package com.bradelor.moduleperson.activity.resource;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 查看一张本地照片，路径随 NativeResourcesActivity02.EXTRA_PATH 传入
 */
public class NativeGalleryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_native_gallery);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_photos);
        String path = getIntent().getStringExtra(NativeResourcesActivity02.EXTRA_PATH);
        // Without the extra the image view stays empty. A file that fails to decode gives a null
        // bitmap, which also leaves the view blank.
        if (path != null) {
            ((ImageView) findViewById(R.id.gallery_iv)).setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
