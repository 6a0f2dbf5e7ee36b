package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) { }
    public void setTitle(String title) { }
    public void setThumb(UMImage thumb) { }
}
