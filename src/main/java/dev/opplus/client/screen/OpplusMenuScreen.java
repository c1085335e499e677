/*
 * Shows a searchable, scrollable list of command shortcuts in three categories, plus a view of the
 * ten most-clicked commands, and opens chat prefilled with the chosen command. Init fills the
 * command list, loads click counts from a JSON file and calls rebuild, which lays out the widgets
 * for whichever view showingMostUsed selects. Search edits, category buttons and mouse scrolling
 * change scrollOffset or mostUsedScroll and then call rebuild, so the layout follows those fields.
 * A click on any command row goes through openChat, which bumps that command's count and writes
 * the whole map to disk before chat opens.
 */
package dev.opplus.client.screen;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class OpplusMenuScreen extends class_437 {
    /**
     * Every shortcut in insertion order: 58 vanilla, then 40 staff, then 44 WorldEdit entries, 142
     * in all. Search results keep this order, which scrollToCategory relies on to find where a
     * category begins.
     */
    private final List<CommandButton> commands = new ArrayList<>();
    /**
     * Click count per exact command string such as "/tp ", not per translation key; filled from
     * the JSON file and saved after each click.
     */
    private final Map<String, Integer> usageMap = new HashMap<>();
    private class_342 search;
    /**
     * Index into the filtered list of the first row shown in the main view; scrolling keeps it
     * between 0 and the filtered size minus 8, and it resets to 0 when the search text changes.
     */
    private int scrollOffset = 0;
    /**
     * First row shown in the most-used view; it never exceeds 2, since that view lists up to ten
     * entries eight at a time.
     */
    private int mostUsedScroll = 0;
    /**
     * Rows are 24 px apart starting at y 50, so eight rows put the last button top at 218 and its
     * bottom at 238.
     */
    private static final int ROW_HEIGHT = 24;
    private static final int TOP_Y = 50;
    private static final int MAX_VISIBLE = 8;
    /**
     * Selects which view rebuild lays out; the Most Used and Back buttons flip it.
     */
    private boolean showingMostUsed = false;

    /**
     * Resolved once per screen instance against field_1697 of class_310.method_1551(); loadUsage
     * and saveUsage both use it.
     */
    private final File usageFile = new File(class_310.method_1551().field_1697, "config/opplus_mostused.json");
    private final Gson gson = new Gson();

    public OpplusMenuScreen() {
        super(class_2561.method_43471("opplus.menu.title"));
    }

    /**
     * Runs the full setup on each call: commands is cleared first so a repeated call does not
     * duplicate the 142 entries, and the file's counts are merged into usageMap, replacing
     * in-memory values for the same command.
     */
    @Override
    protected void method_25426() {
        commands.clear();
        loadUsage();

        // Centered 200 px wide at width/2 - 100, the same x and width as the command rows below
        // it.
        search = new class_342(field_22793, field_22789 / 2 - 100, 20, 200, 20, class_2561.method_43471("opplus.menu.search"));
        // Any text change restarts at the top, since the old offset may lie past the end of a
        // shorter filtered list, and then lays the view out again.
        search.method_1863(s -> {
            scrollOffset = 0;
            rebuild();
        });
        method_25429(search);
        method_37063(search);

        // Each command string is the text chat opens with; most end in a space so arguments can be
        // typed right after, while argument-free ones such as /seed and /list do not. Every entry
        // passes false for instant.
        add("op", "/op ", false, Category.VANILLA);
        add("deop", "/deop ", false, Category.VANILLA);
        add("kick", "/kick ", false, Category.VANILLA);
        add("ban", "/ban ", false, Category.VANILLA);
        add("pardon", "/pardon ", false, Category.VANILLA);
        add("whitelist", "/whitelist ", false, Category.VANILLA);
        add("time", "/time set ", false, Category.VANILLA);
        add("tp", "/tp ", false, Category.VANILLA);
        add("summon", "/summon ", false, Category.VANILLA);
        add("gamemode", "/gamemode ", false, Category.VANILLA);
        add("weather", "/weather ", false, Category.VANILLA);
        add("gamerule", "/gamerule ", false, Category.VANILLA);
        add("locate", "/locate ", false, Category.VANILLA);
        add("give", "/give ", false, Category.VANILLA);
        add("clear", "/clear ", false, Category.VANILLA);
        add("effect", "/effect ", false, Category.VANILLA);
        add("enchant", "/enchant ", false, Category.VANILLA);
        add("difficulty", "/difficulty ", false, Category.VANILLA);
        add("seed", "/seed", false, Category.VANILLA);
        add("spawnpoint", "/spawnpoint ", false, Category.VANILLA);
        add("setworldspawn", "/setworldspawn ", false, Category.VANILLA);
        add("xp", "/xp ", false, Category.VANILLA);
        add("experience", "/experience ", false, Category.VANILLA);
        add("fill", "/fill ", false, Category.VANILLA);
        add("clone", "/clone ", false, Category.VANILLA);
        add("say", "/say ", false, Category.VANILLA);
        add("tellraw", "/tellraw ", false, Category.VANILLA);
        add("title", "/title ", false, Category.VANILLA);
        add("particle", "/particle ", false, Category.VANILLA);
        add("playsound", "/playsound ", false, Category.VANILLA);
        add("kill", "/kill ", false, Category.VANILLA);
        add("scoreboard", "/scoreboard ", false, Category.VANILLA);
        add("function", "/function ", false, Category.VANILLA);
        add("help", "/help ", false, Category.VANILLA);
        add("list", "/list", false, Category.VANILLA);
        add("me", "/me ", false, Category.VANILLA);
        add("team", "/team ", false, Category.VANILLA);
        add("trigger", "/trigger ", false, Category.VANILLA);
        add("advancement", "/advancement ", false, Category.VANILLA);
        add("attribute", "/attribute ", false, Category.VANILLA);
        add("bossbar", "/bossbar ", false, Category.VANILLA);
        add("data", "/data ", false, Category.VANILLA);
        add("datapack", "/datapack ", false, Category.VANILLA);
        add("debug", "/debug ", false, Category.VANILLA);
        add("defaultgamemode", "/defaultgamemode ", false, Category.VANILLA);
        add("forceload", "/forceload ", false, Category.VANILLA);
        add("item", "/item ", false, Category.VANILLA);
        add("loot", "/loot ", false, Category.VANILLA);
        add("place", "/place ", false, Category.VANILLA);
        add("recipe", "/recipe ", false, Category.VANILLA);
        add("ride", "/ride ", false, Category.VANILLA);
        add("schedule", "/schedule ", false, Category.VANILLA);
        add("spectate", "/spectate ", false, Category.VANILLA);
        add("spreadplayers", "/spreadplayers ", false, Category.VANILLA);
        add("stopsound", "/stopsound ", false, Category.VANILLA);
        add("tag", "/tag ", false, Category.VANILLA);
        add("teammsg", "/teammsg ", false, Category.VANILLA);
        add("tm", "/tm ", false, Category.VANILLA);

        // With an empty search, staff entries start at filtered index 58, which is where the
        // Server button scrolls to.
        add("mute", "/mute ", false, Category.STAFF);
        add("banip", "/ban-ip ", false, Category.STAFF);
        add("unmute", "/unmute ", false, Category.STAFF);
        add("unban", "/unban ", false, Category.STAFF);
        add("vanish", "/vanish ", false, Category.STAFF);
        add("invsee", "/invsee ", false, Category.STAFF);
        add("seen", "/seen ", false, Category.STAFF);
        add("tphere", "/tphere ", false, Category.STAFF);
        add("msg", "/msg ", false, Category.STAFF);
        add("r", "/r ", false, Category.STAFF);
        add("stop", "/stop ", false, Category.STAFF);
        add("warn", "/warn ", false, Category.STAFF);
        add("warnings", "/warnings ", false, Category.STAFF);
        add("tempban", "/tempban ", false, Category.STAFF);
        add("checkban", "/checkban ", false, Category.STAFF);
        add("history", "/history ", false, Category.STAFF);
        add("staffchat", "/staffchat ", false, Category.STAFF);
        add("sc", "/sc ", false, Category.STAFF);
        add("freeze", "/freeze ", false, Category.STAFF);
        add("unfreeze", "/unfreeze ", false, Category.STAFF);
        add("clearchat", "/clearchat", false, Category.STAFF);
        add("socialspy", "/socialspy ", false, Category.STAFF);
        add("spy", "/spy ", false, Category.STAFF);
        add("tpall", "/tpall", false, Category.STAFF);
        add("whois", "/whois ", false, Category.STAFF);
        add("broadcast", "/broadcast ", false, Category.STAFF);
        add("announce", "/announce ", false, Category.STAFF);
        add("stafflist", "/stafflist", false, Category.STAFF);
        add("report", "/report ", false, Category.STAFF);
        add("reports", "/reports", false, Category.STAFF);
        add("jail", "/jail ", false, Category.STAFF);
        add("unjail", "/unjail ", false, Category.STAFF);
        add("god", "/god ", false, Category.STAFF);
        add("heal", "/heal ", false, Category.STAFF);
        add("feed", "/feed ", false, Category.STAFF);
        add("fly", "/fly ", false, Category.STAFF);
        add("tpaccept", "/tpaccept", false, Category.STAFF);
        add("tpdeny", "/tpdeny", false, Category.STAFF);
        add("tpa", "/tpa ", false, Category.STAFF);
        add("tpahere", "/tpahere ", false, Category.STAFF);

        // WorldEdit entries carry a double slash as part of the chat text; with an empty search
        // they start at index 102.
        add("wand", "//wand ", false, Category.WORLDEDIT);
        add("pos1", "//pos1 ", false, Category.WORLDEDIT);
        add("pos2", "//pos2 ", false, Category.WORLDEDIT);
        add("set", "//set ", false, Category.WORLDEDIT);
        add("replace", "//replace ", false, Category.WORLDEDIT);
        add("copy", "//copy ", false, Category.WORLDEDIT);
        add("paste", "//paste ", false, Category.WORLDEDIT);
        add("cut", "//cut ", false, Category.WORLDEDIT);
        add("undo", "//undo ", false, Category.WORLDEDIT);
        add("redo", "//redo ", false, Category.WORLDEDIT);
        add("expand", "//expand ", false, Category.WORLDEDIT);
        add("contract", "//contract ", false, Category.WORLDEDIT);
        add("sphere", "//sphere ", false, Category.WORLDEDIT);
        add("hsphere", "//hsphere ", false, Category.WORLDEDIT);
        add("cyl", "//cyl ", false, Category.WORLDEDIT);
        add("hcyl", "//hcyl ", false, Category.WORLDEDIT);
        add("sel", "//sel ", false, Category.WORLDEDIT);
        add("desel", "//desel", false, Category.WORLDEDIT);
        add("count", "//count ", false, Category.WORLDEDIT);
        add("size", "//size", false, Category.WORLDEDIT);
        add("walls", "//walls ", false, Category.WORLDEDIT);
        add("faces", "//faces ", false, Category.WORLDEDIT);
        add("outline", "//outline ", false, Category.WORLDEDIT);
        add("overlay", "//overlay ", false, Category.WORLDEDIT);
        add("smooth", "//smooth ", false, Category.WORLDEDIT);
        add("regen", "//regen ", false, Category.WORLDEDIT);
        add("deform", "//deform ", false, Category.WORLDEDIT);
        add("stack", "//stack ", false, Category.WORLDEDIT);
        add("move", "//move ", false, Category.WORLDEDIT);
        add("rotate", "//rotate ", false, Category.WORLDEDIT);
        add("flip", "//flip", false, Category.WORLDEDIT);
        add("drain", "//drain ", false, Category.WORLDEDIT);
        add("fixwater", "//fixwater ", false, Category.WORLDEDIT);
        add("fixlava", "//fixlava ", false, Category.WORLDEDIT);
        add("line", "//line ", false, Category.WORLDEDIT);
        add("curve", "//curve ", false, Category.WORLDEDIT);
        add("brush", "//brush ", false, Category.WORLDEDIT);
        add("mask", "//mask ", false, Category.WORLDEDIT);
        add("material", "//material ", false, Category.WORLDEDIT);
        add("center", "//center ", false, Category.WORLDEDIT);
        add("naturalize", "//naturalize ", false, Category.WORLDEDIT);
        add("snow", "//snow ", false, Category.WORLDEDIT);
        add("thaw", "//thaw ", false, Category.WORLDEDIT);
        add("green", "//green ", false, Category.WORLDEDIT);

        // Lays out the first view; it must come after search is created, since buildMainMenu reads
        // its text.
        rebuild();
    }

    /**
     * Prefixes the key with opplus.cmd., so the search filter sees opplus.cmd.<key> and a query
     * such as cmd or opplus matches every entry.
     */
    private void add(String key, String cmd, boolean instant, Category category) {
        commands.add(new CommandButton("opplus.cmd." + key, cmd, instant, category));
    }

    /**
     * Shared by every state change to lay the screen out again after method_37067. The main view
     * registers search again through method_25429 and method_37063, while the most-used view adds
     * no search field.
     */
    private void rebuild() {
        method_37067();
        if (!showingMostUsed) {
            method_25429(search);
            method_37063(search);
            buildMainMenu();
        } else {
            buildMostUsedMenu();
        }
    }

    /**
     * Applies the same filter as buildMainMenu and sets scrollOffset to the first matching entry
     * of the category; with an empty query STAFF gives 58 and WORLDEDIT 102. If the category has
     * no match, the offset stays as it was. The value is not clamped like the wheel path, so a
     * category near the end of the list can show fewer than eight rows.
     */
    private void scrollToCategory(Category category) {
        String query = search.method_1882().toLowerCase();

        List<CommandButton> filtered = commands.stream()
                .filter(c -> c.translationKey().toLowerCase().contains(query))
                .collect(Collectors.toList());

        for (int i = 0; i < filtered.size(); i++) {
            if (filtered.get(i).category() == category) {
                scrollOffset = i;
                break;
            }
        }
        rebuild();
    }

    /**
     * Draws up to MAX_VISIBLE filtered rows starting from scrollOffset, then the three category
     * buttons and the Most Used button.
     */
    private void buildMainMenu() {
        String query = search.method_1882().toLowerCase();
        // Matching is on the lowercased translation key, not on the label shown or the command
        // text: the query ban finds ban, banip, unban, tempban and checkban. An empty query keeps
        // all entries, since every string contains the empty string.
        List<CommandButton> filtered = commands.stream()
                .filter(c -> c.translationKey().toLowerCase().contains(query))
                .collect(Collectors.toList());

        // With 142 entries and scrollOffset 134, start 134 and end min(142, 142) give the last
        // eight rows; end also stops short when fewer than eight entries match.
        int start = Math.max(0, scrollOffset);
        int end = Math.min(filtered.size(), start + MAX_VISIBLE);

        int y = TOP_Y;
        for (int i = start; i < end; i++) {
            CommandButton c = filtered.get(i);
            // Each button captures its own entry c, so a click opens chat with that row's command.
            method_37063(class_4185.method_46430(class_2561.method_43471(c.translationKey()),
                            btn -> openChat(c.command()))
                    .method_46434(field_22789 / 2 - 100, y, 200, 20)
                    .method_46431());
            y += ROW_HEIGHT;
        }

        // The category column sits 10 px left of the command column, spanning width/2 - 210 to
        // width/2 - 110; its three buttons start at y 111 and step by 25.
        int navX = field_22789 / 2 - 100 - 110;
        int navY = TOP_Y + 61;

        // The § prefixes are Minecraft formatting codes that color these literal, untranslated
        // labels.
        method_37063(class_4185.method_46430(class_2561.method_43470("§aVanilla"), btn -> scrollToCategory(Category.VANILLA))
                .method_46434(navX, navY, 100, 20)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("§9Server"), btn -> scrollToCategory(Category.STAFF))
                .method_46434(navX, navY + 25, 100, 20)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("§eWorldEdit"), btn -> scrollToCategory(Category.WORLDEDIT))
                .method_46434(navX, navY + 50, 100, 20)
                .method_46431());


        // Switching views starts the most-used list at its top.
        method_37063(class_4185.method_46430(class_2561.method_43470("§bMost Used"), btn -> {
            showingMostUsed = true;
            mostUsedScroll = 0;
            rebuild();
        }).method_46434(field_22789 / 2 - 100, field_22790 - 40, 200, 20).method_46431());
    }


    /**
     * Lists the ten highest counts in descending order, paged by mostUsedScroll, with labels
     * showing the raw command text. Entries with equal counts have no defined order.
     */
    private void buildMostUsedMenu() {
        List<String> sorted = usageMap.entrySet().stream()
                .sorted((a, b) -> b.getValue().compareTo(a.getValue()))
                .limit(10)
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());

        int start = Math.max(0, mostUsedScroll);
        // Eight of at most ten rows show at once, so only the top two entries can scroll out of
        // view.
        int end = Math.min(sorted.size(), start + MAX_VISIBLE);

        int y = TOP_Y;
        for (int i = start; i < end; i++) {
            String cmd = sorted.get(i);
            method_37063(class_4185.method_46430(class_2561.method_43470(cmd), btn -> openChat(cmd))
                    .method_46434(field_22789 / 2 - 100, y, 200, 20)
                    .method_46431());
            y += ROW_HEIGHT;
        }

        // Back returns to the main view with scrollOffset and the search text as they were before
        // Most Used was pressed.
        method_37063(class_4185.method_46430(class_2561.method_43470("§cBack"), btn -> {
            showingMostUsed = false;
            rebuild();
        }).method_46434(field_22789 / 2 - 100, field_22790 - 40, 200, 20).method_46431());
    }

    /**
     * Counts the click, writes the whole map to disk, then puts the command text in a new
     * class_408 and hands it to method_1507. Both views route row clicks here, so choosing an
     * entry from Most Used raises its count too.
     */
    private void openChat(String command) {
        usageMap.put(command, usageMap.getOrDefault(command, 0) + 1);
        saveUsage();

        class_310.method_1551().method_1507(new class_408(command, true));
    }

    /**
     * Scrolls the active view by the wheel amount, lays it out again and always reports the event
     * as handled.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (showingMostUsed) {
            // The most-used view shows min(10, entries) rows, so maxScroll is 0 for up to eight
            // entries and 2 for ten or more.
            int maxScroll = Math.max(0, Math.min(10, usageMap.size()) - MAX_VISIBLE);
            // A positive amount moves toward the top. The cast truncates, so a fractional step
            // such as 0.5 becomes 0 and does not scroll.
            mostUsedScroll -= (int) verticalAmount;
            mostUsedScroll = Math.max(0, Math.min(mostUsedScroll, maxScroll));
        } else {
            String query = search.method_1882().toLowerCase();
            // Recomputed with the same filter as buildMainMenu so the limit matches what is on
            // screen; with an empty query maxScroll is 142 - 8 = 134.
            List<CommandButton> filtered = commands.stream()
                    .filter(c -> c.translationKey().toLowerCase().contains(query))
                    .collect(Collectors.toList());
            int maxScroll = Math.max(0, filtered.size() - MAX_VISIBLE);
            scrollOffset -= (int) verticalAmount;
            scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
        }

        rebuild();
        return true;
    }

    /**
     * A missing file leaves usageMap unchanged. Gson returns null for an empty file, which is
     * skipped, and read errors are printed while the in-memory counts are kept.
     */
    private void loadUsage() {
        if (!usageFile.exists()) return;
        try (FileReader reader = new FileReader(usageFile)) {
            // The anonymous TypeToken subclass carries the full Map<String, Integer> type, which
            // Gson needs to read the values as Integer.
            Type type = new TypeToken<Map<String, Integer>>() {
            }.getType();
            Map<String, Integer> loaded = gson.fromJson(reader, type);
            if (loaded != null) usageMap.putAll(loaded);
        } catch (IOException e) {
            System.err.println("Failed to load most used commands: " + e.getMessage());
        }
    }

    private void saveUsage() {
        // Creates the config directory if needed; the writer then replaces the whole file with the
        // current map.
        usageFile.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(usageFile)) {
            gson.toJson(usageMap, writer);
        } catch (IOException e) {
            System.err.println("Failed to save most used commands: " + e.getMessage());
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
