/*
 * Controls the ad banner layout of the owning AdManager. Rotation, Show and Hide act on the view
 * found by the manager's activity and view ID, and pause and resume are passed on to the
 * AdManagerAdmob that the constructor creates.
 */
package com.sybetro.AdManager;

import android.view.View;

//=========================================================
// 간판 (광고 레이아웃)
//=========================================================

public class AdManagerMain
{
    AdManager       m_pManager = null; // 광고
    AdManagerAdmob  m_pAdmob   = null; // admob

    // 생성자
    public AdManagerMain(AdManager _pManager)
    {
        m_pManager = _pManager;
        m_pAdmob = new AdManagerAdmob(m_pManager, 'N');
    }

    // 광고 레이아웃
    View GetLayout()
    {
        // The view is looked up again on each call. If the activity's layout has no view with this
        // ID, the result is null and Rotation, Show and Hide throw NullPointerException.
        return m_pManager.m_pActivity.findViewById(m_pManager.m_iAdManagerViewID);
    }

    // 회전
    public void Rotation(int _iRotation)
    {
        GetLayout().setRotation(_iRotation);
    }

    // 간판시작
    public void Show()
    {
        GetLayout().setVisibility(View.VISIBLE);
    }

    // 간판끝
    public void Hide()
    {
        // GONE also gives up the layout space, which INVISIBLE would keep.
        GetLayout().setVisibility(View.GONE);
    }

    //=========================================================
    // 생명주기
    //=========================================================
    public void onPause()
    {
        m_pAdmob.onPause();
    }

    public void onResume()
    {
        m_pAdmob.onResume();
    }
}
