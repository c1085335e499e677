/*
 * Appends one extra button to screens of class_433 by running after method_20543 finishes. It
 * builds a 200-by-20 button that opens OpplusMenuScreen, then adds it to three superclass lists
 * read by reflection.
 */
package dev.opplus.mixin;

import dev.opplus.client.screen.OpplusMenuScreen;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_433;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_433.class)
public abstract class GameMenuScreenMixin {
    @Inject(at = @At("TAIL"), method = "method_20543")
    private void opplus$addButton(CallbackInfo ci) {
        // The double cast compiles because the mixin is not a class_433 subtype; at runtime this
        // is the target screen.
        class_433 screen = (class_433)(Object)this;
        class_310 client = class_310.method_1551();
        try {
            // Reach the parent screen's widget lists by reflection
            List drawables = (List) field(screen, "field_33816");
            List selectables = (List) field(screen, "field_33815");

            class_4185 opplusScreenButton = class_4185.method_46430(class_2561.method_43471("opplus.menu.open"), button -> client.method_1507(new OpplusMenuScreen()))
                    .method_46434(screen.field_22789 / 2 - 100, screen.field_22790 / 4 + 120, 200, 20).method_46431();
            drawables.add(opplusScreenButton);
            selectables.add(opplusScreenButton);
            ((List) field(screen, "field_22786")).add(opplusScreenButton);
        } catch (Exception e) { e.printStackTrace(); }
    }

    private static Object field(class_433 screen, String name) throws ReflectiveOperationException {
        // Only the runtime class's direct superclass is searched; an absent name throws
        // NoSuchFieldException.
        java.lang.reflect.Field field = screen.getClass().getSuperclass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }
}
