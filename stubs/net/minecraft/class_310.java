// Stand-in for Minecraft's client (MinecraftClient), not the game: a GLFW window, a world with a player and no
// screen, a tick loop at 20 ticks a second, and the player's actions read as lines on standard input.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import java.io.*;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.*;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import org.lwjgl.glfw.GLFW;

public class class_310 {
    private static class_310 instance;
    public final File field_1697 = new File(".");
    public Object field_1724 = new Object();
    public class_437 field_1755;
    private final class_1041 window = new class_1041();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private boolean screenChanged = true;
    private boolean running = true;

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }

    public class_1041 method_22683() { return window; }

    /**
     * The task is always queued for the tick loop, even from the client thread, where the game can
     * run it at once.
     */
    public void execute(Runnable task) { tasks.add(task); }

    /**
     * Unlike the game's setScreen, the old screen gets no removed() call, and the new one is sized
     * to the raw 640 by 360 window rather than the scaled size.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(window.width, window.height);
        screenChanged = true;
    }

    public void run() throws InterruptedException {
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(input::add);
            input.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        while (running) {
            long tickEnd = System.currentTimeMillis() + 50;
            GLFW.glfwPollEvents();
            String line = input.poll();
            if (line != null) act(line);
            for (Runnable task; (task = tasks.poll()) != null; ) task.run();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
            if (running && (screenChanged || line != null)) {
                if (field_1755 == null) System.out.println("(no screen)");
                else field_1755.show();
            }
            screenChanged = false;
            Thread.sleep(Math.max(0, tickEnd - System.currentTimeMillis()));
        }
        GLFW.glfwDestroyWindow(window.method_4490());
    }

    private void act(String line) {
        int space = line.indexOf(' ');
        String argument = space < 0 ? "" : line.substring(space + 1);
        String action = space < 0 ? line : line.substring(0, space);
        if (field_1755 == null && List.of("click", "type", "scroll").contains(action)) return;
        switch (action) {
            case "quit" -> running = false;
            case "esc" -> method_1507(field_1755 == null ? new class_433(true) : null);
            case "click" -> field_1755.click(argument);
            case "type" -> field_1755.type(argument);
            case "scroll" -> field_1755.method_25401(window.width / 2.0, window.height / 2.0, 0, Integer.parseInt(argument));
            default -> {
                if (!line.startsWith("/")) {
                    System.out.println("Unknown action: " + line);
                    return;
                }
                method_1507(null);
                try {
                    dispatcher.execute(line.substring(1), () -> this);
                } catch (IllegalArgumentException e) { System.out.println(e.getMessage()); }
            }
        }
    }
}
