package com.ralvonia.playerbase.entity;

/**
 * What a player plays: data is the URL or file path, startPos a position in milliseconds to start
 * from.
 */
public class DataSource {
    private String data;
    private int startPos;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }
}
