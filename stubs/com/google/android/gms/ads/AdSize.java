// Stand-in for the ad SDK's banner sizes (in dp).
package com.google.android.gms.ads;

public class AdSize
{
    public static final AdSize BANNER = new AdSize(320, 50);

    final int m_iWidth, m_iHeight;

    AdSize(int width, int height)
    {
        m_iWidth = width;
        m_iHeight = height;
    }
}
