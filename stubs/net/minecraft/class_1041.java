// Stand-in for Minecraft's Window: a real GLFW window, with no OpenGL context, titled "Minecraft".
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_1041 {
    /**
     * Fixed at 640 by 360 and never resized.
     */
    final int width = 640, height = 360;
    private final long handle;

    class_1041() {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start: no display?");
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(width, height, "Minecraft", 0, 0);
    }

    public long method_4490() { return handle; }
}
