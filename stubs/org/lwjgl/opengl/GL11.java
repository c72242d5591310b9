package org.lwjgl.opengl;

/** Stand-in for LWJGL's GL11: no screen here, so each call does nothing; the constants keep OpenGL's values. */
public class GL11 {

    public static final int GL_LIGHTING = 0x0B50;
    public static final int GL_TEXTURE_2D = 0x0DE1;
    public static final int GL_DEPTH_TEST = 0x0B71;
    public static final int GL_BLEND = 0x0BE2;
    public static final int GL_COLOR_BUFFER_BIT = 0x4000;
    public static final int GL_ENABLE_BIT = 0x2000;
    public static final int GL_DEPTH_BUFFER_BIT = 0x0100;
    public static final int GL_SRC_ALPHA = 0x0302;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;

    public static void glPushAttrib(int mask) {}
    /**
     * No attribute stack is kept, so an unmatched pop passes silently; OpenGL flags a stack
     * underflow.
     */
    public static void glPopAttrib() {}
    public static void glPushMatrix() {}
    public static void glPopMatrix() {}
    public static void glTranslated(double x, double y, double z) {}
    public static void glRotatef(float angle, float x, float y, float z) {}
    public static void glScalef(float x, float y, float z) {}
    public static void glEnable(int cap) {}
    public static void glDisable(int cap) {}
    public static void glDepthMask(boolean flag) {}
    public static void glBlendFunc(int sfactor, int dfactor) {}
}
