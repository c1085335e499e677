/*
 * Common entry point; it only holds the mod id and runs no setup.
 */
package dev.opplus;

import net.fabricmc.api.ModInitializer;

public class Opplus implements ModInitializer {
    public static final String MOD_ID = "opplus";

    @Override
    public void onInitialize() {
    }
}
