/*
 * Image announcement dialog. On creation it loads a PNG, named through setImageName, from the
 * app's external files directory. It derives the image's proportions, sizes the window to fit the
 * screen and shows the bitmap. A click target in the layout routes to the shared click handling.
 * setImageName must be called before the dialog is created, because onCreate reads the name.
 */
package app.announce.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.File;

import app.util3.AppHelper;
import app.util3.ConfigSyncer;

public class AnnouncementImageDialog extends AnnouncementDialog {

    /**
     * Image proportion, set in initView before adjustWindow reads it. adjustWindow treats it as
     * width divided by height.
     */
    private float scale;
    private String imageName;

    public AnnouncementImageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initView(Context context){
        // The window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(context.getResources().getIdentifier("layout_announcement_image_dialog", "layout", context.getPackageName()));
        setCancelable(false);
        File cache_path = context.getExternalFilesDir(null);
        File iconFile = new File(cache_path, imageName + ".png");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Besides the bitmap, decoding fills options.outWidth and options.outHeight, which the
        // next line uses.
        Bitmap bitmap = BitmapFactory.decodeFile(iconFile.getPath(), options);
        scale = Double.valueOf(ConfigSyncer.calculateRatio(options.outWidth, options.outHeight, 2)).floatValue();
        // This must run after scale is assigned, because the window size is derived from it.
        adjustWindow(context);
        int announcement_image_id = context.getResources().getIdentifier("announcement_image", "id", context.getPackageName());
        int announcement_click_id = context.getResources().getIdentifier("announcement_click", "id", context.getPackageName());
        ((ImageView)this.findViewById(announcement_image_id)).setImageBitmap(bitmap);
        this.findViewById(announcement_click_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    @Override
    public void adjustWindow(Context context){
        Window window = getWindow();
        // 设置位置和大小
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // These 300x400 dp defaults survive only when the screen's shorter side reports 0 or less.
        int dWidth = AppHelper.dpToPx(context, 300);
        int dHeight = AppHelper.dpToPx(context, 400);
        int other_size = AppHelper.dpToPx(context, 60);
        double ratio = 0.83;
        // Example on a 1080x1920 portrait screen at 3x density, where 60 dp is 180 px, with scale
        // 0.75. The width is 1080*0.83 = 896. The height is 896/0.75 = 1194, plus 180, giving
        // 1374.
        if(width <= height && width > 0){
            dWidth = (int)(width * ratio);
            dHeight = (int)(dWidth/scale) + other_size;
        } else if(height <= width && height > 0){
            dHeight = (int)(height * ratio);
            dWidth = (int)((dHeight - other_size) * scale);
        }
        // If the width overflows the screen, both sides shrink by the same factor so the width
        // becomes 83% of the screen. The height check below then repeats this for a height
        // overflow.
        if(dWidth > width){
            dHeight = (int)(dHeight * (width * (float) ratio / dWidth));
            dWidth = (int)(width * (float) ratio);
        }
        if(dHeight > height){
            dWidth = (int)(dWidth * (height * (float) ratio / dHeight));
            dHeight = (int)(height * (float) ratio);
        }
        log("width:"+width+",height:"+height+",dialogWidth:"+dWidth+",dialogHeight:"+dHeight+",otherHeight:"+other_size);
        lp.width = dWidth;
        lp.height = dHeight;
        // 0.8 strongly darkens the activity behind the dialog.
        lp.dimAmount = 0.8f;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(getContext());
    }
}
