/*
 * Only keeps the AdManager given to its constructor and does nothing else.
 */
package com.sybetro.AdManager;

// 비트카운트
public class BitCount
{
    AdManager m_pManager = null; // 광고

    // 생성자
    public BitCount(AdManager _pManager)
    {
        m_pManager = _pManager;
    }
}
