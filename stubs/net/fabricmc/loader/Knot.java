// Stand-in for Fabric Loader's start (Knot): reads fabric.mod.json, applies the mixin configs it names with the real
// Mixin library to the classes this loader defines, loads the English translations, calls the main and client entry
// points and starts the client.
package net.fabricmc.loader;

import com.google.gson.*;
import java.io.*;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public class Knot extends ClassLoader {
    // The game's, Fabric's, Brigadier's and the mod's classes, and Knot's own launch, live inside this loader
    private static final String[] OWN = {"net.minecraft.", "net.fabricmc.api.", "net.fabricmc.fabric.", "com.mojang.", "dev.opplus.", Knot.class.getName()};

    private Knot() { super(Knot.class.getClassLoader()); }

    public static void main(String[] args) throws Exception {
        // Only one fabric.mod.json, taken from the class path, is read; Fabric Loader finds every
        // mod, including jars in the mods folder.
        JsonObject mod = read("fabric.mod.json");
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        Knot loader = new Knot();
        Thread.currentThread().setContextClassLoader(loader);
        loader.loadClass(Knot.class.getName()).getMethod("launch", JsonObject.class).invoke(null, mod);
    }

    public static void launch(JsonObject mod) throws Exception {
        read("assets/" + mod.get("id").getAsString() + "/lang/en_us.json").entrySet()
                .forEach(entry -> class_2561.language.put(entry.getKey(), entry.getValue().getAsString()));
        class_310 client = new class_310();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // A mod without a "main" or "client" array makes this throw, whereas Fabric Loader treats
        // both entrypoint lists as optional.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(name)).onInitialize();
        for (JsonElement name : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(name)).onInitializeClient();
        client.run();
    }

    private static Object create(JsonElement name) throws ReflectiveOperationException { return Class.forName(name.getAsString()).getConstructor().newInstance(); }

    private static JsonObject read(String resource) throws IOException {
        try (InputStream in = Knot.class.getClassLoader().getResourceAsStream(resource)) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Override
    protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (Arrays.stream(OWN).noneMatch(name::startsWith)) return super.loadClass(name, resolve);
        Class<?> loaded = findLoadedClass(name);
        if (loaded != null) return loaded;
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            byte[] bytes = StandInMixinService.transformer.transformClassBytes(name, name, in.readAllBytes());
            return defineClass(name, bytes, 0, bytes.length);
        } catch (IOException e) { throw new ClassNotFoundException(name, e); }
    }
}
