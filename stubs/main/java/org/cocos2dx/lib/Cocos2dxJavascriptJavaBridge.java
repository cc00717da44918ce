/*
 * Stand-in for the game engine's script bridge: the engine is not rebuilt, so the scripts that the
 * game glue hands to the game are kept here, in order, for the start and the tests to read.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public final class Cocos2dxJavascriptJavaBridge {

    private static final List<String> told = new ArrayList<>();

    private Cocos2dxJavascriptJavaBridge() {
    }

    /**
     * Records the script; cocos2d-x runs it.
     */
    public static synchronized void evalString(String script) {
        told.add(script);
    }

    /** The scripts handed over so far. */
    public static synchronized List<String> told() {
        return new ArrayList<>(told);
    }
}
