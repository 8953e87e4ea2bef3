// Stand-in for com.umeng.socialize.media.UMWeb (Umeng share SDK's web page media, not served by Maven Central): the link, title and description to share.
package com.umeng.socialize.media;

public class UMWeb {
    private final String mUrl;
    private String mTitle;
    private String mDescription;

    public UMWeb(String url) {
        mUrl = url;
    }

    /** Sets the title. */
    public void setTitle(String title) {
        mTitle = title;
    }

    /** Sets the thumbnail; the share intent carries text only. */
    public void setThumb(UMImage thumb) {
    }

    /** Sets the description. */
    public void setDescription(String description) {
        mDescription = description;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
