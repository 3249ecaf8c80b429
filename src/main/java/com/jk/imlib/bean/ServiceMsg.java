package com.jk.imlib.bean;

import java.io.Serializable;

/**
 * 问诊界面消息记录里的一条消息（messages/history/client/peer 的 data 列表项）。
 */
public class ServiceMsg implements Serializable {
}
