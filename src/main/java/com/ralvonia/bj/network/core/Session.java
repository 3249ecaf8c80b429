/*
 * Holds one process-wide session, created by the first init call, whose header provider supplies
 * common request headers. getInstance throws until init has run, and later init calls keep the
 * first provider.
 */
package com.ralvonia.bj.network.core;

import java.util.Map;

/**
 * 请求的session
 * 可以用来存储用来请求的头部等公用信息
 */
public class Session
{
  private static volatile Session instance = null;

  private IHeader header;

  public static void init(IHeader header)
  {
    if (instance == null)
    {
      synchronized (Session.class)
      {
        if (instance == null)
        {
          instance = new Session(header);
        }
      }
    }
  }

  private Session(IHeader header)
  {
    this.header = header;
  }

  public static Session getInstance()
  {
    if (instance == null)
    {
      throw new IllegalStateException("Session must init before getInstance");
    }
    return instance;
  }

  public Map<String, String> getHeaders()
  {
    // Returns null when init was given a null provider.
    return header == null ? null : header.getHeaders();
  }
}
