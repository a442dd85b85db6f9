// Stand-in for the Unity engine's UnityPlayer: UnitySendMessage, which here keeps each call for
// tests and prints it on standard output as "UnitySendMessage <object> <method> <message>".
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** One UnitySendMessage call. */
    public record Call(String gameObject, String method, String message) {
    }

    private static final List<Call> CALLS = new ArrayList<>();

    /**
     * Unity delivers this to a method of the named GameObject; here nothing is delivered, only
     * recorded and printed.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (CALLS) {
            CALLS.add(new Call(gameObject, method, message));
        }
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }

    /** Test-only: a copy of the calls made so far, oldest first. */
    public static List<Call> getSentMessages() {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS);
        }
    }

    /** Test-only: forgets the calls made so far. */
    public static void clearSentMessages() {
        synchronized (CALLS) {
            CALLS.clear();
        }
    }
}
