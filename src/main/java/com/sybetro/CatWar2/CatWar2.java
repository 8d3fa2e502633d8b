/*
 * Game screen. In onCreate it builds an AdManager on its admanager_layout view and shows the
 * banner. Pause and resume are forwarded to that manager, and GetUniqueId returns the device's
 * ANDROID_ID.
 */
package com.sybetro.CatWar2;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.sybetro.AdManager.AdManager;

//=========================================================
// 게임 화면
//=========================================================

public class CatWar2 extends Activity
{
    AdManager m_pAdManager = null; // 광고

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before Show, because the banner layout is looked up by ID in this content
        // view.
        setContentView(R.layout.main);

        m_pAdManager = new AdManager(this, Feature.APP_ID, Feature.IS_TSTORE, R.id.admanager_layout, null, null, null, Feature.USES_NOTICE);
        m_pAdManager.Show();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        m_pAdManager.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        m_pAdManager.onResume();
    }

    // 기기 고유 아이디 (서버 전송용)
    public String GetUniqueId()
    {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
