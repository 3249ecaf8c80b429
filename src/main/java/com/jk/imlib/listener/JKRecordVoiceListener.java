/*
 * Two-step voice recording callback: start, then the finished file with its length.
 */
package com.jk.imlib.listener;

import java.io.File;

/**
 * 录音开始与完成 (duration 为秒)
 */
public interface JKRecordVoiceListener {
    void onStartRecord();

    void onFinishRecord(File voiceFile, int duration);
}
