/*
 * Sends a security-state command from the Weex page to the SIP peer as an XML text message and
 * reports the outcome through the callback. The registration check must come first, because the
 * outgoing messaging session is built on the engine's SIP stack.
 */
package com.galdarix.intelligent_community.weex.module;

import android.text.TextUtils;

import com.lorverex.nct.sip.NctMessagingSession;
import com.lorverex.nct.utils.NctConfigurationEntry;
import com.lorverex.sip.Engine;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.Locale;

public class WXSetSecurityModule extends WXModule {
    @WXModuleAnno
    public void setSecurity(String state, JSCallback callback) {
        // When SIP is not registered, the callback gets "unregistered" and no session is created.
        if (!Engine.getInstance().getSipService().isRegistered()) {
            callback.invoke("unregistered");
            return;
        }
        // The user part of the target URI is the stored IMPI identity, or the literal default when
        // none is configured. The host is fixed.
        String toUri = String.format(Locale.CHINA, "sip:%s@%s", Engine.getInstance().getConfigurationService().getString(NctConfigurationEntry.IDENTITY_IMPI, "01c001b01u8999"), "203.0.113.10");
        NctMessagingSession messaging_session = NctMessagingSession.createOutgoingSession(Engine.getInstance().getSipService().getSipStack(), toUri);
        // htmlEncode escapes characters such as < and &, so the state cannot break the XML.
        // String.valueOf turns a null state into the text null.
        String messagbody = String.format(Locale.CHINA, "<?xml version=\"1.0\" encoding=\"utf-8\"?><data><head><ver>1.0.0</ver><dev_type>DEV_TYPE_HOME</dev_type><dev_sub_type></dev_sub_type><dev_sn>0</dev_sn><cmd>1037</cmd><id></id><rid></rid></head><body><state>%s</state></body></data>", TextUtils.htmlEncode(String.valueOf(state)));
        messaging_session.sendTextMessage(messagbody);
        // The session is deleted right after sending. Success is then reported whatever
        // sendTextMessage returned.
        messaging_session.delete();
        callback.invoke("success");
    }
}
