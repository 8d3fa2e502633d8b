/*
 * Keeps one value in two forms, a plain copy and an XOR-masked copy, so that an outside edit to
 * the plain copy is caught on read. Ints and floats share the single masked int field, floats
 * being stored through their raw bits; setting a float therefore replaces a stored int. Each
 * getter unmasks the shared field and compares the result with the plain copy. On a mismatch it
 * reports through Cheating, restores the plain copy from the masked one and returns that. All
 * access is synchronized on the instance.
 */
package com.sybetro.AdManager;

import android.view.Gravity;
import android.widget.Toast;

import com.sybetro.CatWar2.CatWar2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// 데이터 암호화시키기
// 암호화된 값을 저장할때 int, float이 둘다 32비트라서 가능
public class DataEncrypt 
{
    AdManager m_pManager = null;

    /**
     * Shared masked storage for whichever of SetInt or SetFloat ran last.
     */
    int m_iEncrypt = 0;
    int m_iOri = 0;
    float m_fOri = 0.f;

    public DataEncrypt(AdManager _pManager)
    {
        m_pManager = _pManager;
    }

    // ===============================================================
    // process
    // =========================================================
    public synchronized void SetInt(int _iOri)
    {
        m_iOri = _iOri;

        m_iEncrypt = m_iOri ^ 0x1489e919;
    }

    public synchronized int GetInt()
    {
        // For example, after SetInt(5), if m_iOri is changed to 999, this unmasks 5 and sees the
        // mismatch. It calls Cheating(1), sets m_iOri back to 5 and returns 5.
        int iTemp = m_iEncrypt ^ 0x1489e919;

        if(iTemp != m_iOri)
        {
            Cheating(1);
            m_iOri = iTemp;
        }

        return m_iOri;
    }

    public synchronized void SetFloat(float _fOri)
    {
        m_fOri = _fOri;

        // float를 int로 바꾸기
        m_iEncrypt = Float.floatToRawIntBits(m_fOri) ^ 0x1489e919; 
    }

    public synchronized float GetFloat()
    {
        float fTemp = Float.intBitsToFloat(m_iEncrypt ^ 0x1489e919);

        // The check uses a ±0.0001 window: a plain value of 10.0 against an unmasked 2.5 exceeds
        // 2.5001 and triggers. A NaN on either side makes both comparisons false, so it is never
        // reported.
        if(m_fOri < fTemp - 0.0001f || m_fOri > fTemp + 0.0001f) // 값이 변조됨
        {
            Cheating(2);
            m_fOri = fTemp;
        }

        return m_fOri;
    }

    // =========================================================
    // CHEATING
    // =========================================================
    public synchronized void Cheating(int _iType)
    {
        // 서버에 치팅 유저 등록
        try
        {
            // The network request runs inside the synchronized getter on the caller's thread. A
            // read can therefore block for up to about three seconds to connect plus three to
            // read, and it cannot run on the main thread.
            String strUrl = "http://ranking1.gamestudio.example/cheatinguser/adduser.php?serial="+((CatWar2)m_pManager.m_pActivity).GetUniqueId()+"&appid="+m_pManager.m_strAppID;

            if(_iType == 1) // int
            {
                int iTemp = m_iEncrypt ^ 0x1489e919;
                // Both the plain copy and the unmasked value are sent, so the server receives the
                // pair that disagreed.
                strUrl += String.format("&ori=%d&temp=%d", m_iOri, iTemp);
            }
            else // float
            {
                float fTemp = Float.intBitsToFloat(m_iEncrypt ^ 0x1489e919);
                strUrl += String.format("&ori=%f&temp=%f", m_fOri, fTemp);
            }

            HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
            if(conn != null)
            {
                conn.setConnectTimeout(3000); 
                conn.setReadTimeout(3000); 
                conn.setUseCaches(false); 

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
        m_pManager.m_Handler.post(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(m_pManager.m_pActivity, "         WARNING!!\n\nCheating is detected!!", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);  
                toast.show(); 
            };
        });
    }


    // 변조 감지 테스트용
    public synchronized void TestFloat()
    {
        // Only the plain copy changes, so the next GetFloat reports a mismatch unless the masked
        // value is already within 0.0001 of 10.
        m_fOri = 10.f;
    }
}
