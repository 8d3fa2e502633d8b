/*
 * Holds the app's ad and network settings and hands them to helper objects that read them back
 * through this instance: the main ad controller, the bit counter and, only when requested, the
 * notice popup. Show, Hide, onPause and onResume do not act directly; each posts a Runnable to
 * m_Handler, so the AdManagerMain call runs on the thread that built this manager. The two HTTP
 * helpers are created before AdManagerMain, BitCount and Notice are constructed. The cheating
 * report sends the device serial and app id to a ranking server, then shows a centered warning
 * toast.
 */
package com.sybetro.AdManager;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.sybetro.CatWar2.CatWar2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

//=========================================================
// 광고 메인
//=========================================================

public class AdManager
{
    /**
     * The no-argument Handler binds to the Looper of the constructing thread and throws if it has
     * none. Every Runnable posted from any thread runs there, so build this object on the UI
     * thread for the view and toast calls to be valid.
     */
    Handler m_Handler = new Handler();

    /**
     * It is cast to CatWar2 when a cheating report is built, so any other Activity type fails with
     * ClassCastException there.
     */
    Activity   m_pActivity   = null;  // MainActivity
    String     m_strAppID    = null;  // AppID (폴더명)
    boolean    m_bTStore     = false; // 티스토어 인지
    /**
     * Id of the RelativeLayout that AdManagerAdmob looks up and adds its banner to.
     */
    int        m_iAdManagerViewID = 0;    // 애드매니저 뷰아이디
    String     m_strAdamID   = null;  // Adam Id
    String     m_strAdmobID  = null;  // Admob Id
    String     m_strAdMakerID= null;  // AdMaker Id

    AdManagerMain      m_pAdManagerMain      = null; // 애드매니저
    BitCount           m_pBitCount           = null; // 비트카운트
    Notice             m_pNotice             = null; // 공지
    SendHTTPMessageEncode   m_pSendHttpMessageEncode  = null; // UTF-8로 인코딩시켜서 http 메시지 보내기
    SendRecvHTTPMessageEncode m_pSendRecvHttpMessageEncode  = null; // UTF-8로 인코딩시켜서 http 메시지 주고받기

    // 생성자    
    public AdManager(Activity _pActivity, String _strAppID, boolean _bTStore, int _iAdManagerViewID, String _strAdamID, String _strAdmobID, String _strAdMakerID, boolean _bUseNotice)
    {
        m_pActivity         = _pActivity;
        m_strAppID          = _strAppID;
        m_bTStore           = _bTStore;
        m_iAdManagerViewID  = _iAdManagerViewID;
        m_strAdamID         = _strAdamID;
        m_strAdmobID        = _strAdmobID;
        m_strAdMakerID      = _strAdMakerID;

        // Both HTTP helpers exist before the ad, bit-count and notice objects below receive this
        // manager.
        m_pSendHttpMessageEncode = new SendHTTPMessageEncode();// UTF-8로 인코딩시켜서 http 메시지 보내기
        m_pSendRecvHttpMessageEncode = new SendRecvHTTPMessageEncode(); // UTF-8로 인코딩시켜서 http 메시지 주고받기

        m_pAdManagerMain = new AdManagerMain(this);
        m_pBitCount = new BitCount(this);

        // Without the flag m_pNotice stays null, so any code that uses it must check for null
        // first.
        if(_bUseNotice)
            m_pNotice = new Notice(this);
    }

    // 회전
    public void Rotation(int _iRotation)
    {
        m_pAdManagerMain.Rotation(_iRotation);
    }

    // 간판시작
    public void Show()
    {
        // It is posted rather than called, so a caller on a game thread can request the change and
        // it still runs on the handler's thread.
        m_Handler.post(new Runnable() {
            public void run() {
                m_pAdManagerMain.Show();
            };
        });    
    }

    // 간판끝
    public void Hide()
    {
        m_Handler.post(new Runnable() {
            public void run() {
                m_pAdManagerMain.Hide();
            };
        });
    }

    // Pause
    public void onPause()
    {
        m_Handler.post(new Runnable() {
            public void run() {
                m_pAdManagerMain.onPause();
            };
        });
    }

    // Resume
    public void onResume()
    {
        m_Handler.post(new Runnable() {
            public void run() {
                m_pAdManagerMain.onResume();
            };
        });
    }


    // 해당 경로에 전송 (받는 값 없는경우)
    public void SendHTTPMessageEncode(String url, String data)
    {
        m_pSendHttpMessageEncode.SendHTTPMessage(url, data);
    }

    // 전송 (데이터 받는경우)
    public boolean SendRecvHTTPMessageEncode(String _strName, String _strID)
    {
        // The result is the helper's m_bConnectOk as it stands when Send returns. The received
        // text is read separately through SendRecvHTTPMessageEncodeGetData.
        m_pSendRecvHttpMessageEncode.Send(_strName, _strID);
        return m_pSendRecvHttpMessageEncode.m_bConnectOk;
    }

    public String SendRecvHTTPMessageEncodeGetData()
    {
        return m_pSendRecvHttpMessageEncode.m_szData;
    }

    /**
     * _strParam is appended straight after the appid value, so it must begin with "&" to add query
     * parameters, for example "&type=3". The request runs on the calling thread, and Android
     * rejects network calls on the main thread.
     */
    public void AdManagerDataCheating(String _strParam)
    {
        //
        // CHEATING
        //
        String strUrl = String.format("http://ranking1.gamestudio.example/cheatinguser/adduser.php?serial=%s&appid=%s%s", ((CatWar2)m_pActivity).GetUniqueId(), m_strAppID, _strParam);
        // Any network failure is swallowed, and the warning toast below is still shown.
        try
        {
            HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
            if(conn != null)
            {
                conn.setConnectTimeout(5000); 
                conn.setReadTimeout(5000); 
                conn.setUseCaches(false); 

                // The response body is opened and closed without being read. Only the request
                // reaching the server matters.
                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8), 8192);
                    br.close(); 
                }
                conn.disconnect();
            }
        }
        catch(Exception e)
        {
            //에러가 나도 할 수 없다.
        }

        // 메인 스레드에서 경고 토스트 표시
        m_Handler.post(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(m_pActivity, "         WARNING!!\n\nCheating is detected!!", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);  
                toast.show(); 
            };
        });
    }
}
