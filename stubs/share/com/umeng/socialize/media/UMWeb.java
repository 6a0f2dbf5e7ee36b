// Stand-in for the Umeng share SDK (not served): the shared web page; the picker shows its title.
package com.umeng.socialize.media;

public class UMWeb {
    private String title;

    public UMWeb(String url) { }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) { }
}
