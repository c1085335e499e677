// Stand-in for Minecraft's Text: a literal string, or a key read in the loaded language (the key itself if absent).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2561 {
    public static final Map<String, String> language = new HashMap<>();
    private final String string;

    private class_2561(String string) { this.string = string; }

    /**
     * Translated when made, not when read.
     */
    public static class_2561 method_43471(String key) { return new class_2561(language.getOrDefault(key, key)); }

    public static class_2561 method_43470(String string) { return new class_2561(string); }

    public String getString() { return string; }
}
