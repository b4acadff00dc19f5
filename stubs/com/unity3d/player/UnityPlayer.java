// Stand-in for Unity's UnityPlayer: not the real Unity engine; it only records what the game would receive.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /** Every message sent, in order, as {gameObject, methodName, message}; tests and the example read it. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    private UnityPlayer() {
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + methodName + " " + message);
        messages.add(new String[]{gameObject, methodName, message});
    }
}
