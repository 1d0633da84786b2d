/*
 * Routes Android broadcasts through one static callback. Constructing AscReceiver stores that
 * callback, and every Receiver calls it.
 */
package com.selbeto.ascora.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AscReceiver {
    private static AscReceiverCallback m_ARC;

    AscReceiver(AscReceiverCallback ARC){
        m_ARC = ARC;
    }

    // forwards every broadcast to the last registered callback
    public static class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            m_ARC.onReceive(context, intent);
        }
    }

    public interface AscReceiverCallback {

        /**
         * Interface fields are implicitly static, so every implementer shares this one Receiver.
         */
        Receiver receiver = new Receiver();

        void onReceive(Context context, Intent intent);
    }
}
