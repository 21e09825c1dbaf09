/*
 * Layout that takes over the back key. Every back key event is consumed, and a release that
 * follows a press becomes a click on the popup's negative button, which is looked up by resource
 * name. All other keys go through normal dispatch.
 */
package com.lanvanex.konect.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;

public class FelloRelativeLayout extends RelativeLayout {

    private boolean backDown = false;

    public FelloRelativeLayout(Context context) {
        super(context);
    }

    public FelloRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FelloRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backDown = true;
            }

            // Only a release seen after a press triggers the click. A release that arrives before
            // any press is swallowed without action.
            if (backDown && event.getAction() == KeyEvent.ACTION_UP) {
                int id = KonectSdkInstance.getInstance().getResourceId("com_lanvanex_konect_sdk_popup_button_negative", "id");
                Button negativeButton = (Button) findViewById(id);
                if (negativeButton != null) {
                    negativeButton.performClick();
                }
            }

            // Returning true for both press and release keeps the back key from reaching super, so
            // the hosting window never handles it.
            return true;
        }
        else {
            return super.dispatchKeyEvent(event);
        }
    }
}
