/*
 * Shows one image full screen with pinch zoom, and any tap closes it. initParams reads a thumbnail
 * URL and a full-image URL from the launching intent. initListeners then asks the shared Volley
 * image loader for the full image. While that image is not yet available, it shows a loading
 * dialog and fills the view from the thumbnail. A later response with the full bitmap dismisses
 * the dialog and replaces the thumbnail, and a failed request shows a default drawable.
 */
package com.zaltano.school369.teacher.ui.previewImage;

import android.view.View;
import android.widget.LinearLayout;

import app.util.LoadingDialogUtil;

import com.MyApplication;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bm.library.PhotoView;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.school369.teacher.R;

public class PreviewImageActivity extends YsActivity {

    protected LinearLayout mainLayout;
    protected PhotoView photoView;

    private String thumbnailUrl;
    private String imageUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_image;
    }

    @Override
    protected void initParams() {
        this.thumbnailUrl = getIntent().getStringExtra("thumbnailImageUrl");
        this.imageUrl = getIntent().getStringExtra("imageUrl");
    }

    @Override
    protected void initView() {
        mainLayout = findViewById(R.id.ll_main);
        photoView = findViewById(R.id.iv_image);
        // Both the background layout and the photo call the same listener, so a tap anywhere ends
        // the preview.
        mainLayout.setOnClickListener(closeClickListener);
        photoView.setOnClickListener(closeClickListener);
    }

    @Override
    protected void initListeners() {
        // Zooming is turned on before the image request is made.
        photoView.enable();
        MyApplication.getInstance().getImageLoader().get(imageUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley's ImageLoader first calls back at once with a null bitmap when the image
                // is not cached, then again when it arrives, so both branches can run for one
                // request.
                if(response.getBitmap() != null) {
                    LoadingDialogUtil.dismiss();
                    photoView.setImageBitmap(response.getBitmap());
                } else {
                    // 原图尚未取到时先加载缩略图
                    LoadingDialogUtil.show(PreviewImageActivity.this, R.string.loading);
                    // The thumbnail request uses Volley's stock listener, which shows the default
                    // drawable until the thumbnail loads or if it fails.
                    MyApplication.getInstance().getImageLoader().get(thumbnailUrl, ImageLoader.getImageListener(photoView, R.drawable.icon_default_answer, R.drawable.icon_default_answer));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialogUtil.dismiss();
                photoView.setImageResource(R.drawable.icon_default_answer);
            }
        });
    }

    @Override
    protected void initData() {

    }

    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
}
