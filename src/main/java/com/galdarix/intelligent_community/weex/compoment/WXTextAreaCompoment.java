/*
 * Weex multi-line text input built on WXEditText, with text aligned to the top. Its props set the
 * maximum length, placeholder text and colour, row count and value on the host view. Registering
 * an input event attaches a text watcher. The watcher fires input with the new text and a
 * timestamp and writes the text into the node's value attribute. mBeforeText holds the last text
 * sent, so a change that yields the same text sends nothing.
 */
package com.galdarix.intelligent_community.weex.compoment;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.TextView;

import com.galdarix.intelligent_community.widget.weex.WXEditText;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *文本域多行输入
 */
@Component(lazyload = false)
public class WXTextAreaCompoment extends WXComponent<WXEditText> {
    private boolean mAutoFocus;
    private String mType = "text";
    /**
     * Starts empty, so the first change to any non-empty text is reported.
     */
    private String mBeforeText = "";
    public WXTextAreaCompoment(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected WXEditText initComponentHostView(Context context) {
        WXEditText mHost = new WXEditText(context);
        mHost.setGravity(Gravity.TOP);
        return mHost;
    }

    @WXComponentProp(name = "maxlength")
    public void setTxtLength(int txtLength) {
        if (getHostView() != null) {
            // Replaces all existing input filters with a single length filter; a value of 100
            // stops input beyond 100 characters.
            getHostView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(txtLength)});
        }
    }

    @WXComponentProp(name = "placeholder")
    public void setPlaceholder(String placeholder) {
        if (placeholder == null) {
            return;
        }
        if (getHostView() != null) {
            getHostView().setHint(placeholder);
        }
    }

    @WXComponentProp(name = "placeholderColor")
    public void setPlaceholderColor(String color) {
        if (getHostView() == null || TextUtils.isEmpty(color)) {
            return;
        }
        int c = WXResourceUtils.getColor(color);
        // Integer.MIN_VALUE is treated as an unparsable colour, and the hint colour is left as it
        // was.
        if (c != Integer.MIN_VALUE) {
            getHostView().setHintTextColor(c);
        }
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        if (getHostView() == null || TextUtils.isEmpty(type)) {
            return;
        }
        final TextView text = getHostView();
        // Only "input" attaches a watcher, and only when the host view already exists.
        if (type.equals("input")) {
            text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Comparing with the last reported text means that setting identical text
                    // fires nothing.
                    if (!mBeforeText.equals(s.toString())) {
                        // The node's event list is checked again, so once input is no longer
                        // registered fireEvent gets null and sends nothing.
                        String event = getDomObject().getEvents().contains("input") ?
                                "input" : null;
                        fireEvent(event, s.toString());
                        mBeforeText = s.toString();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });
        }


    }
    private void fireEvent(String event, String text) {
        if (event == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>(2);
        params.put("value", text);
        // timeStamp is the wall-clock time in milliseconds at the moment of firing.
        params.put("timeStamp", System.currentTimeMillis());
        Map<String, Object> domChanges = new HashMap<>();
        Map<String, Object> attrsChanges = new HashMap<>();
        attrsChanges.put("value", text);
        domChanges.put("attrs", attrsChanges);
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getDomObject().getRef(), event, params, domChanges);
    }

    //处理行数属性
    @Override
    protected boolean setProperty(String key, Object param) {
        // "rows" is handled here before the base class; a param that WXUtils cannot turn into an
        // integer is skipped, and true is returned either way, so the base class never sees rows.
        switch (key) {
            case "rows":
                Integer rows = WXUtils.getInteger(param, null);
                if (rows != null) {
                    setRows(rows);
                }
                return true;
        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "rows")
    public void setRows(int rows) {
        WXEditText wxEditText = getHostView();
        // Zero or negative row counts are ignored.
        if (wxEditText != null && rows > 0) {
            wxEditText.setLines(rows);
        }
    }

    @WXComponentProp(name = "value")
    public void setValue(String value) {
        if (getHostView() != null) {
            // If an input watcher is already attached, setText triggers it, so a new value also
            // fires input unless it equals the last reported text.
            getHostView().setText(value);
        }
    }
}
