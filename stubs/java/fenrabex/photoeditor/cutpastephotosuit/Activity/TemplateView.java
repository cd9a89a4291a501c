// Stand-in for the native-ad template view (part of the ad stand-ins): an empty view that layouts can
// hold. The stand-in ad loader never hands out a native ad, so nothing is ever shown in it.
package fenrabex.photoeditor.cutpastephotosuit.Activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends View {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
