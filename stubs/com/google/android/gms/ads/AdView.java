// Stand-in for the ad SDK's banner view: no network, loadAd shows a plain banner-sized solid block.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
    AdSize m_size = AdSize.BANNER;

    public AdView(Context context)
    {
        super(context);
    }

    public void setAdSize(AdSize size)
    {
        m_size = size;
    }

    public void setAdUnitId(String id)
    {
    }

    /**
     * Only paints a solid block, whereas the SDK requests and shows an ad.
     */
    public void loadAd(AdRequest request)
    {
        setBackgroundColor(0xFF1565C0);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int)(m_size.m_iWidth * density), widthSpec), resolveSize((int)(m_size.m_iHeight * density), heightSpec));
    }
}
