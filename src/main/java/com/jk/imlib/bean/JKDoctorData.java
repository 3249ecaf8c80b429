package com.jk.imlib.bean;

import java.io.Serializable;

/**
 * 医生列表中的一项
 */
public class JKDoctorData implements Serializable {
}
