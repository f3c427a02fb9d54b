// Stand-in for the ad library's banner: a plain grey box of the banner's size that serves no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
    private final AdSize size;

    /**
     * publisherId is ignored, unlike the library's view, which uses it to request ads.
     */
    public AdView(Activity activity, AdSize size, String publisherId)
    {
        super(activity);
        this.size = size;
        setBackgroundColor(0xFF808080);
    }

    public void loadAd(AdRequest request)
    {
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(size.width * density), Math.round(size.height * density));
    }
}
