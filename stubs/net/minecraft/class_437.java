// Stand-in for Minecraft's Screen: its widgets in the game's three private lists, under their runtime names.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    private final class_2561 title;
    protected final class_327 field_22793 = new class_327();
    public int field_22789;
    public int field_22790;
    private final List<class_339> field_22786 = new ArrayList<>(); // children: what clicks and keys reach
    private final List<class_339> field_33816 = new ArrayList<>(); // drawables: what is drawn
    private final List<class_339> field_33815 = new ArrayList<>(); // selectables

    protected class_437(class_2561 title) { this.title = title; }

    void init(int width, int height) {
        field_22789 = width;
        field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_25429(T child) {
        field_22786.add(child);
        field_33815.add(child);
        return child;
    }

    protected <T extends class_339> T method_37063(T child) {
        field_33816.add(child);
        return method_25429(child);
    }

    protected void method_37067() {
        field_22786.clear();
        field_33816.clear();
        field_33815.clear();
    }

    /**
     * Scrolls reach no child here, whereas Minecraft's screen passes them to the hovered child.
     */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { return false; }

    public boolean method_25421() { return true; }

    void show() {
        System.out.println("== " + title.getString().replaceAll("§.", ""));
        for (class_339 widget : field_33816) System.out.println("  " + widget.label());
    }

    // A left click at the centre of the drawn widget with this label reaches the first child whose area holds it
    void click(String label) {
        for (class_339 shown : field_33816) {
            if (!shown.label().trim().equals(label.trim())) continue;
            int x = shown.x + shown.width / 2, y = shown.y + shown.height / 2;
            for (class_339 child : field_22786) {
                if (child.contains(x, y)) {
                    child.onClick();
                    return;
                }
            }
            return;
        }
        System.out.println("No widget labelled " + label);
    }

    void type(String text) { field_22786.stream().filter(child -> child instanceof class_342).findFirst().ifPresent(field -> ((class_342) field).write(text)); }
}
