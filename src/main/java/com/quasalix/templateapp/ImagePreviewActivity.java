/*
 * Shows one image full screen, loaded from the URL in the intent extra, and closes when the image
 * is tapped. The enter transition is postponed until the load ends, so the image appears with the
 * transition instead of popping in after it.
 */
package com.quasalix.templateapp;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.quasalix.templateapp.databinding.ActivityImagePreviewBinding;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImagePreviewActivity extends AppCompatActivity {

    public static final String KEY_IMAGE_URL = "image url";

    private ActivityImagePreviewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(KEY_IMAGE_URL);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_preview);
        binding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // A fade-out replaces the default close animation; no enter animation is given for
                // the screen below.
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        });
        supportPostponeEnterTransition();
        Picasso.with(this)
                .load(url)
                .into(binding.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        supportStartPostponedEnterTransition();
                    }

                    @Override
                    public void onError() {
                        // Released on failure too; otherwise the postponed transition would never
                        // start and the screen would not appear.
                        supportStartPostponedEnterTransition();
                    }
                });

    }
}
