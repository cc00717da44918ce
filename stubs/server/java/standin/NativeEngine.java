/*
 * Stand-in for the game engine's own side of libccgamec (stubs/native/ccgamec.c): reads what the
 * overlay told the engine through KnLoadingProgress's native methods, and sets the engine's
 * download state that isDownAllFinish answers. The library must be loaded first
 * (IjmTools.initIjm loads it).
 */
package standin;

public final class NativeEngine {

    private NativeEngine() {
    }

    /** What the engine was told since the last call, one call a line. */
    public static native String told();

    public static native void setDownAllFinish(boolean finished);
}
