/*
 * Weex component that shows a star RatingBar. Its host view is built from attributes in an XML
 * resource, and the count prop sets the number of stars. Registering a change event attaches a
 * listener that fires change with the new rating and writes that rating into the node's value
 * attribute. Removing any event clears the listener again.
 */
package com.galdarix.intelligent_community.weex.compoment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Xml;

import com.galdarix.intelligent_community.R;
import com.hedgehog.ratingbar.RatingBar;
import com.orhanobut.logger.Logger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *用于自定义ratingbar星星组件
 */
@Component(lazyload = false)
public class WXRatingBarComponent extends WXComponent<RatingBar> {

    /**
     * Older signature; instanceId is ignored and construction goes to the four-argument
     * constructor.
     */
    @Deprecated
    public WXRatingBarComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        this(instance, dom, parent,isLazy);
    }

    public WXRatingBarComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected RatingBar initComponentHostView(@NonNull Context context) {
        // The parser is advanced to the first start tag so that the AttributeSet exposes that
        // element's attributes; parse errors are only printed, and the view is still built from
        // whatever the parser holds.
        XmlPullParser parser = context.getResources().getXml(R.xml.ratingbar);
        AttributeSet attributes = Xml.asAttributeSet(parser);
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG &&
                    type != XmlPullParser.END_DOCUMENT) {
                ;
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        RatingBar ratingBar = new RatingBar(context,attributes);
        return ratingBar;
    }

    @WXComponentProp(name = "count")
    public void setStarsNum(String num) {
        // A null count is ignored; any other value must be an integer string, because
        // Integer.parseInt throws for input such as "3.5" or "".
        if (num == null) {
            return;
        }
        if (getHostView() != null) {
            getHostView().setStarCount(Integer.parseInt(num));
        }
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        Logger.d("rating bar change");
        // Only "change" installs the listener, and only if the host view already exists; other
        // event types go through the base class alone.
        if (type != null && type.equals("change")) {
            if (getHostView() != null) {
                getHostView().setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(float ratingCount) {
                        Logger.d(ratingCount);
                        Map<String, Object> params = new HashMap<>(2);
                        // The rating is both the event's value and the DOM attrs value, so the
                        // node's attribute follows the widget.
                        params.put("value", ratingCount);
                        Map<String, Object> domChanges = new HashMap<>();
                        Map<String, Object> attrsChanges = new HashMap<>();
                        attrsChanges.put("value", ratingCount);
                        domChanges.put("attrs", attrsChanges);
                        WXSDKManager.getInstance().fireEvent(getInstanceId(), getDomObject().getRef(), "change", params, domChanges);
                    }
                });
            }
        }
    }

    @Override
    protected void removeEventFromView(String type) {
        super.removeEventFromView(type);

        // Clears the rating listener whatever event type is being removed.
        if (getHostView() != null) {
            getHostView().setOnRatingChangeListener(null);
        }
    }
}
