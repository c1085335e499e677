// Stand-in for Minecraft's ClickableWidget: a labelled area of a screen.
package net.minecraft;

public class class_339 {
    private final class_2561 message;
    int x, y, width, height;

    class_339(class_2561 message) { this.message = message; }

    void place(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    String label() { return message.getString().replaceAll("§.", ""); }

    /**
     * This ignores active and visible, which the game's isMouseOver also checks.
     */
    boolean contains(int pointX, int pointY) { return pointX >= x && pointX < x + width && pointY >= y && pointY < y + height; }

    void onClick() {
    }
}
