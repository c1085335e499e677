/*
 * The three groups that shortcuts fall into, each reachable by one menu button.
 */
package dev.opplus.client.screen;

public enum Category {VANILLA, STAFF, WORLDEDIT}
