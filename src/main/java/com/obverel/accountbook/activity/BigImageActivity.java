/*
 * Full-screen image viewer: loads the image source passed under bigImgSrcKey and closes on a tap
 * on the image.
 */
package com.obverel.accountbook.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obverel.accountbook.R;

import app.common.ImageLoader;
import app.config.AppConstants;

/**
 * 查看大图, 点击关闭
 */
public class BigImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigimage_layout);
        ImageView imageView = (ImageView) findViewById(R.id.iv_Image);
        // The extra goes to ImageLoader as given; when it is missing the value is null.
        ImageLoader.load(this, imageView, getIntent().getStringExtra(AppConstants.bigImgSrcKey));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
