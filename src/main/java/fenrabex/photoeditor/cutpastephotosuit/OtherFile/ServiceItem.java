package fenrabex.photoeditor.cutpastephotosuit.OtherFile;

/**
 * One entry of the more-apps list; Gson stores a list of these in preferences.
 */
public class ServiceItem {
    private String name;
    private String url;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
