/*
 * Holds an article's title, image reference and text. Being Serializable, it can be put whole into
 * an Intent extra or Bundle, and each field stays null until its setter runs.
 */
package com.player.circle.entity;

import java.io.Serializable;

/**
 * One article row of table taiju2.
 */
public class DataModel implements Serializable {

    private String title;
    private String img;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
