// Stand-in for the native-ad template's style (part of the ad stand-ins): holds nothing.
package fenrabex.photoeditor.cutpastephotosuit.Activity;

public class NativeTemplateStyle {

    public static class Builder {

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
