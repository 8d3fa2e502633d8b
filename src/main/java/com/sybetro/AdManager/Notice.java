/*
 * Decides whether a server notice may be shown today. If so, it fetches the notice as XML over a
 * POST on a background thread and shows a dialog through the manager's handler. Suppression is
 * kept in SharedPreferences named by the app id plus "notice", as a flag and a day key; pressing
 * either dialog button sets it for the current day. The SAX handler collects the text of the
 * notice and link elements. A dialog appears only if a notice element was seen, and it gets a
 * Download button only for an http, https or market link.
 */
package com.sybetro.AdManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;

import com.sybetro.CatWar2.CatWar2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.GregorianCalendar;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

// 공지

public class Notice
{
    AdManager    m_pManager     = null;  // AdManager   
    
    // 생성자
    public Notice(AdManager _pManager)
    {   
        m_pManager = _pManager;

        if(IsNoticeUse()) // 표시해도 된다고 결정되면
        {
            // 쓰레드 돌려서 해당 파일 인터넷상의 파일 데이터 받아야 함
            new NoticeThread();
        }
    }

    // 표시해도 되는지
    public boolean IsNoticeUse()
    {
        // 일단 파라메터를 가져와서 오늘날짜와 같다면 종료
        String strID = m_pManager.m_strAppID+"notice";
        // If the stored day equals today, this returns false. If the day differs, the flag is
        // cleared and the method returns true.
        SharedPreferences sharedPreferences = m_pManager.m_pActivity.getSharedPreferences(strID, Context.MODE_PRIVATE);

        if(sharedPreferences.getBoolean("NoticeToday_Bool", false))
        {
            if(sharedPreferences.getInt("NoticeToday_Day", 0) == GetDay())
                return false;
            else
            {
                // 날짜 다르면 다시 false로 setting
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("NoticeToday_Bool", false);
                // commit writes synchronously, so the cleared flag is stored before the fetch
                // starts.
                editor.commit(); 
            }
        }
        return true;
    }

    // 오늘은 그만해도 되는지 저장
    public void StopShowingToday()
    {
        // 파라메터에 저장
        String strID = m_pManager.m_strAppID+"notice";
        SharedPreferences sharedPreferences = m_pManager.m_pActivity.getSharedPreferences(strID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("NoticeToday_Bool", true);
        editor.putInt("NoticeToday_Day", GetDay());
        editor.commit(); 
    }

    // 날짜 가져오기 (년*1000 + 그 해의 날짜 순번)
    public int GetDay()
    {
        GregorianCalendar calendar = new GregorianCalendar();
        // DAY_OF_YEAR is at most 366, so the key is year*1000+day and is unique per day. For
        // example, day 45 of year Y gives Y*1000+45. Only equality is compared, so a new year
        // never matches an old key.
        return calendar.get(GregorianCalendar.YEAR)*1000 + calendar.get(GregorianCalendar.DAY_OF_YEAR);
    }

    // xml 핸들러
    class NoticeHandler extends DefaultHandler
    {
        /**
         * m_strData is reset at each start tag and filled by characters. Each end tag takes it as
         * that element's text, and if notice or link repeats, the last one wins.
         */
        String  m_strData = "", m_strNotice = "", m_strLink = "";
        boolean m_bNotice = false, m_bLink = false;

        @Override
        public void endDocument() 
        {
            if(m_bNotice)
            {
                // 이것은 쓰레드 안에 있으니까 메인에서 다시 콜해줘야 한다.
                m_pManager.m_Handler.post(new Runnable() {
                    public void run() {
                        try{
                            // The sleep runs on the handler's thread, which is the UI thread when
                            // the manager was built there, so that thread is blocked for 800 ms
                            // before the dialog appears.
                            Thread.sleep(800);
                        }catch(InterruptedException e) { }

                        AlertDialog.Builder builder = new AlertDialog.Builder(m_pManager.m_pActivity, android.R.style.Theme_DeviceDefault_Light_Dialog);
                        builder.setMessage(m_strNotice);
                        
                        // download
                        if(m_bLink)
                        {
                            builder.setPositiveButton("Download", new DialogInterface.OnClickListener() { 
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Either button stores today's suppression, so the notice is
                                    // not fetched again until the day changes.
                                    StopShowingToday();
                                    m_pManager.m_pActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(m_strLink))); 
                                }
                            });
                        }

                        // close
                        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() { 
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StopShowingToday();
                            }
                        });
                        AlertDialog dialog = builder.create(); 
                        dialog.show(); 
                        // The window exists only after show, so gravity is set afterwards.
                        dialog.getWindow().setGravity(Gravity.CENTER);
                    };
                });    
            }
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
        {
            m_strData = "";
        }

        @Override
        public void endElement(String uri, String localName, String qName) 
        {
            if(qName.equals("notice"))
            {
                m_strNotice = m_strData;
                m_bNotice = true;
            }
            else if(qName.equals("link"))
            {
                m_strLink = m_strData;
                // 웹이나 마켓 링크만 연다
                String strScheme = Uri.parse(m_strLink).getScheme();
                // The scheme is matched case-sensitively, so only lowercase http, https or market
                // pass. Any other link leaves the dialog with only the Close button.
                m_bLink = strScheme != null && strScheme.matches("https?|market");
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) 
        {
            // SAX may deliver one element's text in several chunks, so they are concatenated.
            m_strData = m_strData+new String(ch, start, length);
        }

        @Override
        public void startDocument()  {}
    }

    //=========================================================
    // 쓰레드 (무조건 UTF8로)
    //=========================================================
    public class NoticeThread extends Thread
    {
        public NoticeThread()
        {
            // The thread starts itself when constructed, and the instance is not kept anywhere.
            start();
        }

        public void run()
        {
            // serial 가져오기
            String strSerial = ((CatWar2)m_pManager.m_pActivity).GetUniqueId();
            // 버젼 가져오기
            int iNumVersion = 0;
            try {
                // If the package lookup fails, the version sent stays 0.
                iNumVersion = m_pManager.m_pActivity.getPackageManager().getPackageInfo(m_pManager.m_pActivity.getPackageName(), 0).versionCode;
            } catch (Exception e) { }
            int iTstore = 0;
            if(m_pManager.m_bTStore) iTstore = 1;

            String strUrl = String.format("http://gamestudio.example/ads/%s/notice.php", m_pManager.m_strAppID);
            // The serial is inserted unescaped. The whole string is then passed through GetEncode
            // before sending.
            String strParam = String.format("ver=%d&serial=%s&tstore=%d", iNumVersion, strSerial, iTstore);

            HttpURLConnection conn = null;
            try
            {
                // open the connection
                conn = (HttpURLConnection) new URL(strUrl).openConnection();
                if(conn != null)
                {
                    // set timeout to 10 s
                    conn.setConnectTimeout(10000); 
                    conn.setReadTimeout(10000); 

                    // configure the POST request
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setDefaultUseCaches(false);

                    // send the request
                    String sendparam =  SendRecvHTTPMessageEncode.GetEncode(strParam);
                    // This writer uses the platform default charset, while the response is read as
                    // UTF-8.
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream()));
                    bw.write(sendparam);
                    bw.flush();
                    bw.close();

                    // read the response
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8), 8192);
                    InputSource inputSource = new InputSource(br);

                    // Get the XMLReader of the SAXParser we created
                    NoticeHandler noticeHandler = new NoticeHandler();
                    XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                    // 외부 엔티티 처리 안함
                    try {
                        // Each feature is set inside a try, so a parser that rejects either one
                        // still parses, only without that setting.
                        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (Exception e) { }
                    xr.setContentHandler(noticeHandler);
                    // Parsing reaches endDocument, which posts the dialog to the handler's thread
                    // when a notice was found.
                    xr.parse(inputSource);
                    br.close();
                }
            }
            catch(Exception e) { /* Unable to download the XML file */ }
            finally
            {
                // done
                if(conn != null) conn.disconnect();
            }
        }
    }
}
