// Stand-in for com.umeng.socialize.media.e_2 (Umeng share SDK's obfuscated web page media, not served by Maven Central): the link, title and description to share.
package com.umeng.socialize.media;

public class e_2 {
    private final String mUrl;
    private String mTitle;
    private String mDescription;

    public e_2(String url) {
        mUrl = url;
    }

    /** Sets the title. */
    public void b(String title) {
        mTitle = title;
    }

    /** Sets the thumbnail; the share intent carries text only. */
    public void a(UMImage thumb) {
    }

    /** Sets the description. */
    public void a(String description) {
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
