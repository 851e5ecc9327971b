// Stand-in for the pickmedialib library's picker options (com.quexin.pickmedialib.model.MediaPickerParameter).
package com.quexin.pickmedialib.model;

/** What the picker offers (videos), how many may be picked, and the code echoed in the result. */
public class MediaPickerParameter {

    private String type = "*/*";
    private int min = 1;
    private int max = 1;
    private int requestCode;

    public MediaPickerParameter video() {
        type = "video/*";
        return this;
    }

    public MediaPickerParameter min(int min) {
        this.min = min;
        return this;
    }

    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }

    public MediaPickerParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public String getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
