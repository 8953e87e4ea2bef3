// Stand-in for com.umeng.socialize.media.e_2 (Umeng share SDK's obfuscated web page media, not served by Maven Central): keeps the link, title, thumbnail and description.
package com.umeng.socialize.media;

public class e_2 {
    private final String mUrl;
    private String mTitle;
    private UMImage mThumb;
    private String mDescription;

    public e_2(String url) {
        mUrl = url;
    }

    /** Sets the title. */
    public void b(String title) {
        mTitle = title;
    }

    /** Sets the thumbnail. */
    public void a(UMImage thumb) {
        mThumb = thumb;
    }

    /** Sets the description. */
    public void a(String description) {
        mDescription = description;
    }
}
