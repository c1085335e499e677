/*
 * Client entry point that opens the command menu screen either from the /opplus client command or
 * from a fresh press of the O key, which is checked once at the end of each client tick.
 */
package dev.opplus.client;

import dev.opplus.client.screen.OpplusMenuScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

public class OpplusClient implements ClientModInitializer {
    /**
     * Key state from the previous tick, kept across ticks so a press can be told apart from a held
     * key.
     */
    private static boolean wasOPressed = false;

    @Override
    public void onInitializeClient() {
        System.out.println("[OPPlus] Client initialized");

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(
                        ClientCommandManager.literal("opplus")
                                .executes(ctx -> {
                                            class_310 client = ctx.getSource().getClient();
                                            // The screen change is queued through client.execute
                                            // instead of being made inside the command handler
                                            // itself.
                                            client.execute(() -> client.method_1507(new OpplusMenuScreen()));
                                            return 1;
                                        }
                                )
                ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Skips the whole tick while field_1724 is null, so wasOPressed is not updated during
            // that time.
            if (client.field_1724 == null) return;

            // Open the menu on a fresh press of O while no other screen is shown
            boolean isOPressed = GLFW.glfwGetKey(client.method_22683().method_4490(), GLFW.GLFW_KEY_O) == GLFW.GLFW_PRESS;

            if (isOPressed && !wasOPressed && client.field_1755 == null) {
                client.execute(() -> client.method_1507(new OpplusMenuScreen()));
            }

            // Holding O keeps both values true, so the menu opens once per press and not on every
            // tick.
            wasOPressed = isOPressed;
        });
    }
}
