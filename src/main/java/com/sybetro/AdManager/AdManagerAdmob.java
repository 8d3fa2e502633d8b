/*
 * Builds one banner ad view when constructed, attaches it to the layout whose id the AdManager
 * holds, and starts loading a single ad. Mobile Ads initialization is requested with an empty
 * completion callback, so the load does not wait for it. The lifecycle methods only toggle the
 * banner's visibility.
 */
package com.sybetro.AdManager;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdManagerAdmob
{
    AdManager           m_pManager = null; // 광고

    AdView          m_pAdMobView = null; 
    boolean         m_bShow = false; // 보여야 하는지

    boolean         m_bNext = false; // 다음인지

    // 생성자
    public AdManagerAdmob(AdManager _pManager, char _cNextOrJump)
    {
        m_pManager = _pManager;

        // Any character other than 'N' leaves m_bNext false.
        if(_cNextOrJump == 'N')     m_bNext = true;                 

        // admob
        MobileAds.initialize(m_pManager.m_pActivity, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {
            }
        });
        m_pAdMobView = new AdView(m_pManager.m_pActivity);
        m_pAdMobView.setAdSize(AdSize.BANNER);
        m_pAdMobView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        // The id must name a RelativeLayout in the activity's current content view. A null lookup
        // throws NullPointerException at addView. Touching views means this constructor has to run
        // on the UI thread.
        RelativeLayout layout = m_pManager.m_pActivity.findViewById(m_pManager.m_iAdManagerViewID); 
        layout.addView(m_pAdMobView);        
        AdRequest adRequest = new AdRequest.Builder().build();
        m_pAdMobView.loadAd(adRequest);   
    }

    //=========================================================
    // 생명주기
    //=========================================================
    public void onPause()
    {
        // admob
        m_pAdMobView.setVisibility(View.INVISIBLE); 
    }

    /**
     * Only visibility changes on pause and resume; the loaded ad itself is not paused or reloaded
     * here.
     */
    public void onResume()
    {
        // admob
        m_pAdMobView.setVisibility(View.VISIBLE);    
    }   
}
