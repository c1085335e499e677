/*
 * Immutable menu entry holding a translation key, chat text, an instant flag and a category.
 */
package dev.opplus.client.screen;

public record CommandButton(String translationKey, String command, boolean instant, Category category) {
}
