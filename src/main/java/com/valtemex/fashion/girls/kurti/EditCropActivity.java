/*
 * Lets the user crop and rotate a picture and then passes the crop on to EraserActivity. onCreate
 * reads the file path from the picture_path extra and the screen width, then init decodes the
 * file, subsampled toward a width-by-width square, into a fixed-aspect rectangular crop view. Done
 * stores the cropped bitmap in the static StaticItem.mFinalBitmap and opens EraserActivity, while
 * the back button and a back press return to FirstClass. Both exits finish this activity.
 */
package com.valtemex.fashion.girls.kurti;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valtemex.fashion.girls.kurti.erager.EraserActivity;
import com.valtemex.fashion.girls.kurti.utils.StaticItem;
import com.theartofdev.edmodo.cropper.CropImageView;

public class EditCropActivity extends AppCompatActivity implements View.OnClickListener {

    CropImageView cropImageView;
    String picturePath;
    private int width;
    private int currentDegree;
    ImageView rotateClockWise, rotateAntiClock,flipVertical, flipHorizontal,done,img_backs;
    private RelativeLayout rel_back_crop_btn,rel_crop_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_activity);

        picturePath = getIntent().getStringExtra("picture_path");
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        width = metrics.widthPixels;

        init(this);

    }

    @Override
    public void finish() {
        super.finish();
    }


    public void init(Context ctx) {

        rel_back_crop_btn = findViewById(R.id.rel_back_crop_btn);
        cropImageView = findViewById(R.id.cropImageView);
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON);//show line

        rotateClockWise = findViewById(R.id.imv_clock_wise);
        rotateAntiClock = findViewById(R.id.imv_anti_clock_wise);
        rel_crop_done =  findViewById(R.id.rel_crop_done);

        rotateClockWise.setOnClickListener(this);
        rotateAntiClock.setOnClickListener(this);
        rel_crop_done.setOnClickListener(this);
        rel_back_crop_btn.setOnClickListener(this);
        try {
            // decodeFile samples by the shorter side: a 4000x3000 photo on a 1080-pixel-wide
            // screen gets round(3000/1080) = 3, which the decoder rounds down to the power of two
            // 2, giving 2000x1500.
            cropImageView.setImageBitmap(BitmapUtils.decodeFile(picturePath, width, width));
        }catch (Exception ex){
            cropImageView.setImageBitmap(BitmapUtils.decodeFile(picturePath, width, width));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_clock_wise:
                cropImageView.rotateImage(90);
                // Records the view's total rotation after each 90-degree step.
                currentDegree = cropImageView.getRotatedDegrees();
                break;
            case R.id.imv_anti_clock_wise:
                cropImageView.rotateImage(-90);
                currentDegree = cropImageView.getRotatedDegrees();
                break;
            case R.id.rel_back_crop_btn:

                Intent intent = new Intent(EditCropActivity.this, FirstClass.class);
                // Same route as onBackPressed: open FirstClass with the activities above it
                // cleared and close this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.rel_crop_done:
                // The crop is passed through the static field, not the intent, and is set before
                // EraserActivity starts.
                Bitmap crop = cropImageView.getCroppedImage();
                StaticItem.mFinalBitmap = crop;



                Intent intent2 = new Intent(EditCropActivity.this,EraserActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes this activity; FirstClass is then started as the
        // back button does.
        super.onBackPressed();
        Intent intent = new Intent(EditCropActivity.this, FirstClass.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
