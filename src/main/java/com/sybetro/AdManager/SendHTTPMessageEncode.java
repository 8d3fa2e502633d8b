package com.sybetro.AdManager;

import java.net.HttpURLConnection;

// UTF-8로 인코딩시켜서 http 메시지 보내기 (받는 값 없음)
public class SendHTTPMessageEncode
{
    /**
     * Blocks the caller until the reply status arrives or 10 s pass. Any failure is dropped.
     */
    public void SendHTTPMessage(String url, String data)
    {
        try
        {
            HttpURLConnection conn = SendRecvHTTPMessageEncode.Post(url, data);
            conn.getResponseCode(); // 응답이 와야 전송 완료
            conn.disconnect();
        }
        catch(Exception e)
        {
            //에러가 나도 할 수 없다.
        }
    }
}
