// Stand-in for Minecraft's TextFieldWidget: typed text is added to its text, and its changed listener fires.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private Consumer<String> changedListener = text -> {
    };

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(message);
        place(x, y, width, height);
    }

    public void method_1863(Consumer<String> changedListener) { this.changedListener = changedListener; }

    public String method_1882() { return text; }

    /**
     * No 32-character cap, unlike Minecraft's default.
     */
    void write(String typed) {
        text += typed;
        changedListener.accept(text);
    }

    @Override
    String label() { return super.label() + ": " + text; }
}
