/*
 * Sends POST parameters in k=v&k=v form, with each value URL-encoded as UTF-8. Send reads the
 * whole reply into m_szData when the status is 200. Post is shared with SendHTTPMessageEncode,
 * which only waits for the response code. Send clears both fields first, so a failed or non-200
 * call leaves m_bConnectOk false and m_szData null, and every exception is swallowed.
 */
package com.sybetro.AdManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

// UTF-8로 인코딩시켜서 http 메시지 주고받기
public class SendRecvHTTPMessageEncode
{
    boolean m_bConnectOk = false; // 접속 성공했는지 (HTTP 200)
    String  m_szData     = null;  // 받은 데이터

    // k=v&k=v 의 값들을 UTF-8로 인코딩
    public static String GetEncode(String _strParam) throws UnsupportedEncodingException
    {
        StringBuilder sb = new StringBuilder();
        for(String strPair : _strParam.split("&"))
        {
            if(sb.length() > 0) sb.append('&');
            // Keys stay as they are and only the text after the first '=' is encoded. For example
            // "name=홍 길동&score=10" becomes "name=%ED%99%8D+%EA%B8%B8%EB%8F%99&score=10". A piece
            // with no '=', such as "b" in "id=a&b", is copied unchanged.
            int iEqual = strPair.indexOf('=');
            if(iEqual < 0)
                sb.append(strPair);
            else
                sb.append(strPair, 0, iEqual+1).append(URLEncoder.encode(strPair.substring(iEqual+1), "UTF-8"));
        }
        return sb.toString();
    }

    // 해당 경로에 POST로 전송
    static HttpURLConnection Post(String _strUrl, String _strParam) throws Exception
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(_strUrl).openConnection();
        // Each limit is 10 s. A timeout throws, and the callers catch it.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setUseCaches(false);

        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8));
        bw.write(GetEncode(_strParam));
        // Closing the writer flushes the encoded body. The caller must then read the response code
        // and disconnect the connection that is returned.
        bw.close();
        return conn;
    }

    // 전송 (데이터 받는경우)
    public void Send(String _strName, String _strID)
    {
        m_bConnectOk = false;
        m_szData = null;
        try
        {
            HttpURLConnection conn = Post(_strName, _strID);
            if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8), 8192);
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[8192];
                // read returns -1 at the end of the stream, which stops the loop.
                for(int iRead; (iRead = br.read(buf)) > 0; )
                    sb.append(buf, 0, iRead);
                br.close();
                m_szData = sb.toString();
                // Set only after the whole body has been read, so a read error still leaves it
                // false.
                m_bConnectOk = true;
            }
            conn.disconnect();
        }
        catch(Exception e)
        {
            //에러가 나도 할 수 없다.
        }
    }
}
