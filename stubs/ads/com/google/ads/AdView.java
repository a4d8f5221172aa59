// Stand-in for the ad service's client library (not the real one): a plain box with the word "Ad"
// in the size asked for. loadAd fetches nothing: it answers "received" on the UI thread, to the
// listener set by then.
package com.google.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View implements Ad {
    private final AdSize size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdListener listener;

    public AdView(Activity activity, AdSize size, String publisherId) {
        super(activity);
        this.size = size;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onReceiveAd(AdView.this);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFF2E6DA4);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("Ad", getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
    }
}
