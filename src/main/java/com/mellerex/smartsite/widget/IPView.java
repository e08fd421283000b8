/*
 * Builds four number-only EditText fields of up to three characters, with a dot TextView between
 * neighbours and equal widths. setIp splits a dotted string into them, and getIp joins them back.
 */
package com.mellerex.smartsite.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * IP 输入框：四个数字框，中间用 "." 隔开
 */
public class IPView extends LinearLayout {

    private EditText[] fields = new EditText[4];

    public IPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < fields.length; i++) {
            // A dot goes before every field except the first, so four fields get three dots.
            if (i > 0) {
                TextView dot = new TextView(context);
                dot.setText(".");
                addView(dot);
            }
            fields[i] = new EditText(context);
            fields[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            fields[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            addView(fields[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setIp(String ip) {
        // split takes a regex, hence the escaped dot. "10.0.1" fills three fields and clears the
        // fourth; parts past the fourth are ignored.
        String[] parts = ip.split("\\.");
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(i < parts.length ? parts[i] : "");
        }
    }

    // 已填的段用 "." 连接，全空时返回 ""
    public String getIp() {
        // Empty fields are skipped, not kept as empty parts: "192", "", "1", "5" gives "192.1.5".
        StringBuilder ip = new StringBuilder();
        for (EditText field : fields) {
            String part = field.getText().toString().trim();
            if (part.length() > 0) {
                if (ip.length() > 0) {
                    ip.append('.');
                }
                ip.append(part);
            }
        }
        return ip.toString();
    }
}
