// Stand-in for Minecraft's ChatScreen: its chat field holds the text it was opened with.
package net.minecraft;

public class class_408 extends class_437 {
    private final String text;

    public class_408(String text, boolean draft) {
        super(class_2561.method_43470("Chat"));
        this.text = text;
    }

    @Override
    protected void method_25426() {
        method_37063(new class_342(field_22793, 4, field_22790 - 12, field_22789 - 8, 12, class_2561.method_43470("Chat"))).write(text);
    }
}
