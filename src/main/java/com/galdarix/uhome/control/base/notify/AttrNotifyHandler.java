/*
 * Turns an incoming attribute notification into device attributes and forwards them to registered
 * listeners. handleNotify casts the base notification to its attribute form and maps each parsed
 * Attr to a DeviceAttribute3 through attrConverter. It then passes the list, with the module and
 * device id, to the NotifyDispatcher singleton and logs it.
 */
package com.galdarix.uhome.control.base.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.Converter;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.control.base.device.DeviceAttribute3;
import com.galdarix.uhome.control.base.json.Attr;
import com.galdarix.uhome.control.base.json.notify.DeviceAttrNotify;
import com.galdarix.uhome.usdk.base.json.BasicNotify;
import com.galdarix.uhome.usdk.base.notify.BaseNotifyHandler;

import java.util.List;

public class AttrNotifyHandler extends BaseNotifyHandler {

    /**
     * Only the name and value of each parsed attribute are carried over.
     */
    public Converter<Attr, DeviceAttribute3> attrConverter = new Converter<Attr, DeviceAttribute3>() {
        @Override
        public DeviceAttribute3 convert(Attr source) {
            return new DeviceAttribute3(source.getName(), source.getValue());
        }
    };

    @Override
    protected void handleNotify(BasicNotify notify) {
        // A notification that is not the attribute subtype makes this cast throw
        // ClassCastException.
        DeviceAttrNotify attrNotify = (DeviceAttrNotify) notify;
        List<DeviceAttribute3> attrs = ListUtil.convert(attrNotify.getAttrs(), attrConverter);
        NotifyDispatcher.getInstance().dispatchAttrs(attrNotify.getModule(),
                attrNotify.getDevId(), attrs);
        uSDKLogger.d("notify device %s attr msg %s", attrNotify.getDevId(), attrs);
    }
}
