/*
 * Immutable name, icon URL and target URL of one cell; ShareAdapter shows the name and loads the
 * icon URL.
 */
package fenrabex.photoeditor.cutpastephotosuit.OtherFile;

/**
 * One entry of the share screen's services grid.
 */
public class ShareItem {
    private final String name;
    private final String icon;
    private final String url;

    /**
     * All three values are fixed here; no setters exist.
     */
    public ShareItem(String name, String icon, String url) {
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
