// Stand-in for Umeng share's com.umeng.socialize.media.UMWeb (not served by the registry): a link
// card of a share, which the stand-in never sends.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
